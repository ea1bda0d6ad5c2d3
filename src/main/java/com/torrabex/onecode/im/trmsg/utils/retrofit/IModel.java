package com.torrabex.onecode.im.trmsg.utils.retrofit;

import java.io.Serializable;

/**
 * 请求返回的数据的 model 基类
 */
public interface IModel extends Serializable{
}
