/*
 * Holds one disclaimer record as a mutable bean. It carries an int id, SVC_ID, ACTION_CODE and one
 * content string for each of the ENG, CHI and SC forms, all exposed through getter and setter
 * pairs and listed by toString.
 */
package ump.doctorlist.model;

public class App_Disclaimer
{
	private int DISCLAIMER_ID;
	private String SVC_ID;
	private String UI_CONTENT_ENG;
	private String UI_CONTENT_CHI;
	private String UI_CONTENT_SC;
	private String ACTION_CODE;
	
	/**
	 * An unset instance prints DISCLAIMER_ID=0 and each string as 'null'; content text is inserted
	 * as-is, so a quote or line break inside it appears unescaped in the output.
	 */
	public String toString()
	{
		return "App_Disclaimer{" +
		       "DISCLAIMER_ID=" + DISCLAIMER_ID +
		       ", SVC_ID='" + SVC_ID + '\'' +
		       ", UI_CONTENT_ENG='" + UI_CONTENT_ENG + '\'' +
		       ", UI_CONTENT_CHI='" + UI_CONTENT_CHI + '\'' +
		       ", UI_CONTENT_SC='" + UI_CONTENT_SC + '\'' +
		       ", ACTION_CODE='" + ACTION_CODE + '\'' +
		       '}';
	}
	
	public String getUI_CONTENT_SC () {return UI_CONTENT_SC;}
	public void setUI_CONTENT_SC (String UI_CONTENT_SC) {this.UI_CONTENT_SC = UI_CONTENT_SC;}
	
	public int getDISCLAIMER_ID() {return DISCLAIMER_ID;}
	public void setDISCLAIMER_ID(int DISCLAIMER_ID) {this.DISCLAIMER_ID = DISCLAIMER_ID;}
	
	public String getSVC_ID() {return SVC_ID;}
	public void setSVC_ID(String SVC_ID) {this.SVC_ID = SVC_ID;}
	
	public String getUI_CONTENT_ENG() {return UI_CONTENT_ENG;}
	public void setUI_CONTENT_ENG(String UI_CONTENT_ENG) {this.UI_CONTENT_ENG = UI_CONTENT_ENG;}
	
	public String getUI_CONTENT_CHI() {return UI_CONTENT_CHI;}
	public void setUI_CONTENT_CHI(String UI_CONTENT_CHI) {this.UI_CONTENT_CHI = UI_CONTENT_CHI;}
	
	public String getACTION_CODE() {return ACTION_CODE;}
	public void setACTION_CODE(String ACTION_CODE) {this.ACTION_CODE = ACTION_CODE;}
}
