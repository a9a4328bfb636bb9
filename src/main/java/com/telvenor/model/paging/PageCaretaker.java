package com.telvenor.model.paging;

import java.io.Serializable;

/**
 * Keeps one memento so a list can rewind its paging to the saved state.
 */
public class PageCaretaker<T> implements Serializable {

    private static final long serialVersionUID = -4780851420733581095L;

    private T memento;

    public PageCaretaker(T memento) {
        this.memento = memento;
    }

    public T getMemento() {
        return memento;
    }
}
