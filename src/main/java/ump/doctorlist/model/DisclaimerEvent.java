/*
 * Carries one agree/disagree flag, false until setAgree is called.
 */
package ump.doctorlist.model;

public class DisclaimerEvent {

    private boolean isAgree;

    public boolean isAgree() {
        return isAgree;
    }

    public void setAgree(boolean agree) {
        isAgree = agree;
    }
}
