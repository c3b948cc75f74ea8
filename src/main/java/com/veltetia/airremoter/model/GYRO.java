/*
 * Holds gyroscope readings in a float array, kept by reference without copying.
 */
package com.veltetia.airremoter.model;

/**陀螺仪数据*/
public class GYRO {

    public float[] array;

    public GYRO(float[] array) {
        this.array = array;
    }
}
