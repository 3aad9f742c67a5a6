/*
 * Holds one area record as a mutable bean with twelve fields: the int AREA_ID plus eleven strings,
 * most of them grouped by ENG, CHI and SC suffix. Each field is read and written only through its
 * own getter and setter.
 */
package ump.doctorlist.model;

/**
 * No toString is declared, so printing an instance gives Object's default class-name-and-hash form
 * rather than a list of fields like the other model classes here.
 */
public class App_Area
{
	private String SVC_ID;
	private String UI_LABEL_ENG;
	private String UI_LABEL_CHI;
	private String UI_TAB_ENG;
	private String UI_TAB_CHI;
	private String SEQ_NO_ENG;
	private String SEQ_NO_CHI;
	private String UI_LABEL_SC;
	private String UI_TAB_SC;
	private String SEQ_NO_SC;
	/**
	 * Left unset, AREA_ID reads 0, which cannot be told apart from an area whose id really is 0.
	 */
	private int AREA_ID;
	private String ACTION_CODE;

	public String getUI_LABEL_SC () {return UI_LABEL_SC;}
	public void setUI_LABEL_SC (String UI_LABEL_SC) {this.UI_LABEL_SC = UI_LABEL_SC;}

	public String getUI_TAB_SC () {return UI_TAB_SC;}
	public void setUI_TAB_SC (String UI_TAB_SC) {this.UI_TAB_SC = UI_TAB_SC;}

	public String getSEQ_NO_SC () {return SEQ_NO_SC;}
	public void setSEQ_NO_SC (String SEQ_NO_SC) {this.SEQ_NO_SC = SEQ_NO_SC;}

	public int getAREA_ID () {return AREA_ID;}
	public void setAREA_ID (int AREA_ID) {this.AREA_ID = AREA_ID;}

	public String getSVC_ID() {return SVC_ID;}
	public void setSVC_ID(String SVC_ID) {this.SVC_ID = SVC_ID;}

	public String getUI_LABEL_ENG() {return UI_LABEL_ENG;}
	public void setUI_LABEL_ENG(String UI_LABEL_ENG) {this.UI_LABEL_ENG = UI_LABEL_ENG;}

	public String getUI_LABEL_CHI() {return UI_LABEL_CHI;}
	public void setUI_LABEL_CHI(String UI_LABEL_CHI) {this.UI_LABEL_CHI = UI_LABEL_CHI;}

	public String getUI_TAB_ENG() {return UI_TAB_ENG;}
	public void setUI_TAB_ENG(String UI_TAB_ENG) {this.UI_TAB_ENG = UI_TAB_ENG;}

	public String getUI_TAB_CHI() {return UI_TAB_CHI;}
	public void setUI_TAB_CHI(String UI_TAB_CHI) {this.UI_TAB_CHI = UI_TAB_CHI;}

	public String getSEQ_NO_ENG() {return SEQ_NO_ENG;}
	public void setSEQ_NO_ENG(String SEQ_NO_ENG) {this.SEQ_NO_ENG = SEQ_NO_ENG;}

	public String getSEQ_NO_CHI() {return SEQ_NO_CHI;}
	public void setSEQ_NO_CHI(String SEQ_NO_CHI) {this.SEQ_NO_CHI = SEQ_NO_CHI;}

	public String getACTION_CODE() {return ACTION_CODE;}
	public void setACTION_CODE(String ACTION_CODE) {this.ACTION_CODE = ACTION_CODE;}
}
