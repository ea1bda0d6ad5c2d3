/*
 * Holds two boolean flags, updateCenter and updateUserInfo. The two-argument constructor sets both
 * at once, the setters change one at a time, and the no-argument constructor leaves both false, as
 * Java defaults them.
 */
package com.torrabex.onecode.event;

public class UserInfoEvent {
    private boolean updateCenter;
    private boolean updateUserInfo;

    public UserInfoEvent(){
    }

    public UserInfoEvent(boolean updateCenter,boolean updateUserInfo){

        this.updateCenter = updateCenter;
        this.updateUserInfo = updateUserInfo;
    }

    public boolean isUpdateCenter() {
        return updateCenter;
    }

    public void setUpdateCenter(boolean updateCenter) {
        this.updateCenter = updateCenter;
    }

    public boolean isUpdateUserInfo() {
        return updateUserInfo;
    }

    public void setUpdateUserInfo(boolean updateUserInfo) {
        this.updateUserInfo = updateUserInfo;
    }
}
