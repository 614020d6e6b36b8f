/*
 * Serializable wrapper around one list of EnginnerUserModel entries, engineerList, which the
 * setter stores and the getter returns as the same reference.
 */
package com.solrerel.app.imlib.model;

import java.io.Serializable;
import java.util.List;

/**
 * 类型: 园丁学校集合
 */

public class ListEnginnerUserModel implements Serializable {

     List<EnginnerUserModel> engineerList;

     public List<EnginnerUserModel> getEngineerList() {
          return engineerList;
     }

     public void setEngineerList(List<EnginnerUserModel> engineerList) {
          this.engineerList = engineerList;
     }
}
