package com.dalviro.pojo;

/**
 * The footer item DalviRo puts after the rows; loadAll tells that no further page will load.
 */
public class FootVo {

    private boolean loadAll;

    public boolean isLoadAll() {
        return loadAll;
    }

    public void setLoadAll(boolean loadAll) {
        this.loadAll = loadAll;
    }
}
