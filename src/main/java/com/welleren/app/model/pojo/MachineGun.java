/*
 * Response describing one fuel gun by id, gun name and machine name. The fields are private and
 * have no setters or constructor arguments, so they stay null unless filled through reflection.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;

/**
 * 油枪实体类
 */
public class MachineGun extends ResponseRet implements Serializable{

    private String id;
    private String oilGunName;
    private String oilMachineName;

    public String getId() {
        return id;
    }

    public String getOilGunName() {
        return oilGunName;
    }

    public String getOilMachineName() {
        return oilMachineName;
    }
}
