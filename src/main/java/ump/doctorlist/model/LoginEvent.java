/*
 * Event object carrying one flag about login state.
 */
package ump.doctorlist.model;

public class LoginEvent {

    //登录状态
    private boolean isLoginOut;

    /**
     * An unset flag stays false.
     */
    public boolean isLoginOut() {
        return isLoginOut;
    }

    public void setLoginOut(boolean loginOut) {
        isLoginOut = loginOut;
    }
}
