package ump.doctorlist.util.languageutil;

/** Posted on EventBus by MultiLanguageUtil.updateLanguage. */
public class OnChangeLanguageEvent {
    public int languageType;

    public OnChangeLanguageEvent(int languageType) {
        this.languageType = languageType;
    }
}
