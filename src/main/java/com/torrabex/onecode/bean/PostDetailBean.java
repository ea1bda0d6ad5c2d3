/*
 * Groups a TopicInfoBean list, one separate TopicInfoBean, and int status and paging counters.
 */
package com.torrabex.onecode.bean;

import java.util.List;

public class PostDetailBean {

    public int status;
    public List<TopicInfoBean> data;
    public TopicInfoBean topicInfo;
    public int recordCount;
    public int pageCount;
    public int pageIndex;

}
