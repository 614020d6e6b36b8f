package com.lorbera.framework.model;

import java.io.Serializable;

/**
 * 模型的基类。可序列化，子类（如 MsgTypeModel）可以用 putExtra 放进 Intent，再用 getSerializable 取出。
 */
public class BaseModel implements Serializable {
}
