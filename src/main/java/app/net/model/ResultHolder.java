/*
 * Serializable generic holder with two payload fields of one type, data and result.
 */
package app.net.model;

import java.io.Serializable;

public class ResultHolder<T> implements Serializable {

    public T data;

    public T result;

    public T getData() {
        return data;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
