package com.evvanor.common.model;

/**
 * 好评有礼：holds the running good-comment timer, null until one is set.
 */
public class GoodCommentInfo {
    private static final GoodCommentInfo instance = new GoodCommentInfo();
    private GoodComment goodComment;

    public static GoodCommentInfo getInstance() {
        return instance;
    }

    public GoodComment getGoodComment() {
        return goodComment;
    }

    public interface GoodComment {
        /**
         * 清除好评定时器
         */
        void closeGoodComment();
    }
}
