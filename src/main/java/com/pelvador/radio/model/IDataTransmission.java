/*
 * Contract for passing one string in through sendData and reading it back through getData.
 */
package com.pelvador.radio.model;

public interface IDataTransmission {

    void sendData(String data);

    /**
     * 获取传值内容
     *
     */
    String getData();

}
