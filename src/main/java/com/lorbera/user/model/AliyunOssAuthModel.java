package com.lorbera.user.model;

/**
 * 阿里云 OSS 表单上传的授权：与框架库的同名模型相同
 */
public class AliyunOssAuthModel extends com.lorbera.framework.model.AliyunOssAuthModel {
}
