package com.briralia.handshop.modle.dynamic;

/** The query of a list of moments: their type, whose (searchRole), the page, and the live they are for. */
public class PersonalMomentReqData {
    public int momentType;
    public int searchRole;
    public int queryType;
    public int pageSize = 20;
    private int pageIndex = 1;
    private Long liveId;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public Long getLiveId() {
        return liveId;
    }

    public PersonalMomentReqData setLiveId(Long liveId) {
        this.liveId = liveId;
        return this;
    }
}
