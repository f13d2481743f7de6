package com.briralia.handshop.modle;

import java.io.Serializable;

/** One page of a list from the server: the page's items and the count of all results. */
public class PageInfo<T> implements JsonObject, Serializable {
    private T data;
    private int resultCount;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getResultCount() {
        return resultCount;
    }

    public void setResultCount(int resultCount) {
        this.resultCount = resultCount;
    }
}
