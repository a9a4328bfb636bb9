package com.telvenor.model.paging;

import java.io.Serializable;

/**
 * Memento of a paging state: holds the state it was made from until a caretaker hands it back.
 */
public class PageMemento<T> implements Serializable {

    private static final long serialVersionUID = 2146003337615287398L;

    private T state;

    public PageMemento(T state) {
        this.state = state;
    }

    public T getState() {
        return state;
    }
}
