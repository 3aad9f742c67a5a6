/*
 * Holds one district record as a mutable bean. It carries its own int DISTRICT_ID and an int
 * AREA_ID with the same name and type as the one in App_Area, plus SVC_ID, ACTION_CODE, and label
 * and sequence strings in ENG, CHI and SC forms. Values change only through the setters, and
 * toString lists all ten fields.
 */
package ump.doctorlist.model;

public class App_District
{
	private int DISTRICT_ID;
	private String SVC_ID;
	/**
	 * AREA_ID reads 0 until set, so a district never given an area cannot be told apart from one
	 * assigned to area 0.
	 */
	private int AREA_ID;
	private String UI_LABEL_ENG;
	private String UI_LABEL_CHI;
	private String SEQ_NO_ENG;
	private String SEQ_NO_CHI;
	private String UI_LABEL_SC;
	private String SEQ_NO_SC;
	private String ACTION_CODE;
	
	/**
	 * Ints appear unquoted and strings in single quotes, so a district with DISTRICT_ID 5 and
	 * nothing else set prints DISTRICT_ID=5, SVC_ID='null', AREA_ID=0 and so on.
	 */
	public String toString()
	{
		return "App_District{" +
		       "DISTRICT_ID=" + DISTRICT_ID +
		       ", SVC_ID='" + SVC_ID + '\'' +
		       ", AREA_ID=" + AREA_ID +
		       ", UI_LABEL_ENG='" + UI_LABEL_ENG + '\'' +
		       ", UI_LABEL_CHI='" + UI_LABEL_CHI + '\'' +
		       ", SEQ_NO_ENG='" + SEQ_NO_ENG + '\'' +
		       ", SEQ_NO_CHI='" + SEQ_NO_CHI + '\'' +
		       ", UI_LABEL_SC='" + UI_LABEL_SC + '\'' +
		       ", SEQ_NO_SC='" + SEQ_NO_SC + '\'' +
		       ", ACTION_CODE='" + ACTION_CODE + '\'' +
		       '}';
	}
	
	public String getUI_LABEL_SC () {return UI_LABEL_SC;}
	public void setUI_LABEL_SC (String UI_LABEL_SC) {this.UI_LABEL_SC = UI_LABEL_SC;}

	public String getSEQ_NO_SC () {return SEQ_NO_SC;}
	public void setSEQ_NO_SC (String SEQ_NO_SC) {this.SEQ_NO_SC = SEQ_NO_SC;}
	
	public int getDISTRICT_ID() {return DISTRICT_ID;}
	public void setDISTRICT_ID(int DISTRICT_ID) {this.DISTRICT_ID = DISTRICT_ID;}
	
	public String getSVC_ID() {return SVC_ID;}
	public void setSVC_ID(String SVC_ID) {this.SVC_ID = SVC_ID;}
	
	public int getAREA_ID() {return AREA_ID;}
	public void setAREA_ID(int AREA_ID) {this.AREA_ID = AREA_ID;}
	
	public String getUI_LABEL_ENG() {return UI_LABEL_ENG;}
	public void setUI_LABEL_ENG(String UI_LABEL_ENG) {this.UI_LABEL_ENG = UI_LABEL_ENG;}
	
	public String getUI_LABEL_CHI() {return UI_LABEL_CHI;}
	public void setUI_LABEL_CHI(String UI_LABEL_CHI) {this.UI_LABEL_CHI = UI_LABEL_CHI;}
	
	public String getSEQ_NO_ENG() {return SEQ_NO_ENG;}
	public void setSEQ_NO_ENG(String SEQ_NO_ENG) {this.SEQ_NO_ENG = SEQ_NO_ENG;}
	
	public String getSEQ_NO_CHI() {return SEQ_NO_CHI;}
	public void setSEQ_NO_CHI(String SEQ_NO_CHI) {this.SEQ_NO_CHI = SEQ_NO_CHI;}
	
	public String getACTION_CODE() {return ACTION_CODE;}
	public void setACTION_CODE(String ACTION_CODE) {this.ACTION_CODE = ACTION_CODE;}
}
