/*
 * Serializable record whose fields are public Strings, even numeric- or flag-looking ones, except
 * one int. It has no methods, so unset Strings read null.
 */
package com.torrabex.onecode.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so any field change alters the computed one and breaks reading
 * earlier serialized copies.
 */
public class NewsListBean implements Serializable {

    public String id;
    public String brand_id;
    public String call_index;
    public String channel_id;
    public String category_id;
    public String title;
    public String seo_title;
    public String link_url;
    public String img_url;
    public String sub_img;
    public String tags;
    public String source;
    public String add_time;
    public String update_time;
    public String user_name;
    public String is_slide;
    public String author;
    public String status;
    public String click;
    public String like_count;
    public String is_msg;
    public String zhaiyao;
    public String is_top;
    public String seo_keywords;
    public String seo_description;
    public String site_id;
    public String sort_id;
    public String is_red;
    public String is_hot;
    public String is_sys;
    public String content;
    public String row_number;
    /**
     * Being an int, this reads 0 when never set, which matches neither value listed beside it.
     */
    public int is_gov;//1：党建;2:政务;
}
