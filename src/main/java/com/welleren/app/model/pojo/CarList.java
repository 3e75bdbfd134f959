/*
 * Carries an array of Car objects on top of the BaseResponse fields. The array field is public and
 * is also reachable through its accessors, which return and store the same reference.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.BaseResponse;

import java.io.Serializable;

/*
 * 车辆列表
 */

public class CarList extends BaseResponse implements Serializable {

    public Car carArray[];

    public CarList() {
        super();
    }

    public Car[] getCarArray() {
        return carArray;
    }

    public void setCarArray(Car[] carArray) {
        this.carArray = carArray;
    }

}
