/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.torrabex.onecode.bean;

public class FollowCompanyBean{

}
