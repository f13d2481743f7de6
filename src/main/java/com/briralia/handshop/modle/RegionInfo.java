package com.briralia.handshop.modle;

import java.io.Serializable;
import java.util.Objects;

/** A province, city or area: its name and its id. Two regions are the same when their ids are. */
public class RegionInfo implements Serializable {
    private String name;
    private String id;

    public RegionInfo() {
    }

    public RegionInfo(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RegionInfo && Objects.equals(id, ((RegionInfo) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    @Override
    public String toString() {
        return name;
    }
}
