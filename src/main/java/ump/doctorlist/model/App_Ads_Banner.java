/*
 * Holds one banner record as a mutable bean. Every field starts at its default, 0 for the two ints
 * and null for the strings, and changes only through its paired setter. toString renders all eight
 * fields for logging.
 */
package ump.doctorlist.model;

public class App_Ads_Banner
{
	private int BANNER_ID;
	private String IMG_LINK;
	private int TIME_INTERVAL;
	private String HYPER_LINK;
	/**
	 * The three SEQ_NO fields are text, so comparing them with String.compareTo orders "10" before
	 * "9".
	 */
	private String SEQ_NO_ENG;
	private String SEQ_NO_CHI;
	private String SEQ_NO_SC;
	private String ACTION_CODE;
	
	/**
	 * String fields are wrapped in single quotes and ints are not, so an unset banner prints
	 * BANNER_ID=0 and IMG_LINK='null'; a field holding the text "null" looks the same as one never
	 * set.
	 */
	public String toString()
	{
		return "App_Ads_Banner{" +
		       "BANNER_ID=" + BANNER_ID +
		       ", IMG_LINK='" + IMG_LINK + '\'' +
		       ", TIME_INTERVAL=" + TIME_INTERVAL +
		       ", HYPER_LINK='" + HYPER_LINK + '\'' +
		       ", SEQ_NO_ENG='" + SEQ_NO_ENG + '\'' +
		       ", SEQ_NO_CHI='" + SEQ_NO_CHI + '\'' +
		       ", SEQ_NO_SC='" + SEQ_NO_SC + '\'' +
		       ", ACTION_CODE='" + ACTION_CODE + '\'' +
		       '}';
	}
	
	public String getSEQ_NO_SC () {return SEQ_NO_SC;}
	public void setSEQ_NO_SC (String SEQ_NO_SC) {this.SEQ_NO_SC = SEQ_NO_SC;}
	
	public int getBANNER_ID() {return BANNER_ID;}
	public void setBANNER_ID(int BANNER_ID) {this.BANNER_ID = BANNER_ID;}
	
	public String getIMG_LINK() {return IMG_LINK;}
	public void setIMG_LINK(String IMG_LINK) {this.IMG_LINK = IMG_LINK;}
	
	public int getTIME_INTERVAL() {return TIME_INTERVAL;}
	public void setTIME_INTERVAL(int TIME_INTERVAL) {this.TIME_INTERVAL = TIME_INTERVAL;}
	
	public String getHYPER_LINK() {return HYPER_LINK;}
	public void setHYPER_LINK(String HYPER_LINK) {this.HYPER_LINK = HYPER_LINK;}
	
	public String getSEQ_NO_ENG() {return SEQ_NO_ENG;}
	public void setSEQ_NO_ENG(String SEQ_NO_ENG) {this.SEQ_NO_ENG = SEQ_NO_ENG;}
	
	public String getSEQ_NO_CHI() {return SEQ_NO_CHI;}
	public void setSEQ_NO_CHI(String SEQ_NO_CHI) {this.SEQ_NO_CHI = SEQ_NO_CHI;}
	
	public String getACTION_CODE() {return ACTION_CODE;}
	public void setACTION_CODE(String ACTION_CODE) {this.ACTION_CODE = ACTION_CODE;}
}
