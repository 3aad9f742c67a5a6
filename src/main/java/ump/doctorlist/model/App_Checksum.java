/*
 * Gathers twenty-three independent values in one mutable bean: codes, a record count, a sync date,
 * check results and messages, an update flag, two login timeouts, and a title plus three tab
 * labels repeated in bare, _TC and _SC forms. Fields are set one at a time through setters and
 * nothing here ties them together, so a reader gets whatever combination was last set. toString
 * dumps all of them in declaration order.
 */
package ump.doctorlist.model;

public class App_Checksum
{
	private String AC_CODE;
	private String AC_CODE2;
	/**
	 * NO_OF_RECORD is an int and so reads 0 until set, while NO_OF_MENU_BUTTON is kept as text;
	 * code that adds or compares the two has to parse the string first.
	 */
	private int NO_OF_RECORD;
	/**
	 * LAST_SYNC_DATE is plain text and this class checks no format, so any text, including null,
	 * is accepted and returned unchanged.
	 */
	private String LAST_SYNC_DATE;
	private String EXCEPTION_MSG;
	private String NO_OF_MENU_BUTTON;
	private String AC_CHECKING_RESULT;
	private String AC_CHECKING_RESULT_MSG;
	/**
	 * NEED_TO_UPDATE is a string rather than a boolean, so this class accepts any text and the
	 * values that mean yes or no are not fixed here.
	 */
	private String NEED_TO_UPDATE;
	/**
	 * LOGIN_TIMEOUT is an int defaulting to 0, whereas LOGIN_TIMEOUT_WEB is text defaulting to
	 * null; setting one does not change the other.
	 */
	private int LOGIN_TIMEOUT;
	private String LOGIN_TIMEOUT_WEB;
	/**
	 * The same four labels, TITLE, TAB0, TAB1 and TAB2, appear three times: bare, with a _TC
	 * suffix and with an _SC suffix. Adding a tab means adding a field, an accessor pair and a
	 * toString entry for each of the three sets.
	 */
	private String TITLE;
	private String TAB0;
	private String TAB1;
	private String TAB2;
	private String TITLE_TC;
	private String TAB0_TC;
	private String TAB1_TC;
	private String TAB2_TC;
	private String TITLE_SC;
	private String TAB0_SC;
	private String TAB1_SC;
	private String TAB2_SC;
	
	/**
	 * Builds the text in field declaration order with ints unquoted and strings in single quotes,
	 * so an empty instance prints NO_OF_RECORD=0 and LOGIN_TIMEOUT=0 beside entries such as
	 * AC_CODE='null'.
	 */
	public String toString()
	{
		return "App_Checksum{" +
		       "AC_CODE='" + AC_CODE + '\'' +
		       ", AC_CODE2='" + AC_CODE2 + '\'' +
		       ", NO_OF_RECORD=" + NO_OF_RECORD +
		       ", LAST_SYNC_DATE='" + LAST_SYNC_DATE + '\'' +
		       ", EXCEPTION_MSG='" + EXCEPTION_MSG + '\'' +
		       ", NO_OF_MENU_BUTTON='" + NO_OF_MENU_BUTTON + '\'' +
		       ", AC_CHECKING_RESULT='" + AC_CHECKING_RESULT + '\'' +
		       ", AC_CHECKING_RESULT_MSG='" + AC_CHECKING_RESULT_MSG + '\'' +
		       ", NEED_TO_UPDATE='" + NEED_TO_UPDATE + '\'' +
		       ", LOGIN_TIMEOUT=" + LOGIN_TIMEOUT +
		       ", LOGIN_TIMEOUT_WEB='" + LOGIN_TIMEOUT_WEB + '\'' +
		       ", TITLE='" + TITLE + '\'' +
		       ", TAB0='" + TAB0 + '\'' +
		       ", TAB1='" + TAB1 + '\'' +
		       ", TAB2='" + TAB2 + '\'' +
		       ", TITLE_TC='" + TITLE_TC + '\'' +
		       ", TAB0_TC='" + TAB0_TC + '\'' +
		       ", TAB1_TC='" + TAB1_TC + '\'' +
		       ", TAB2_TC='" + TAB2_TC + '\'' +
		       ", TITLE_SC='" + TITLE_SC + '\'' +
		       ", TAB0_SC='" + TAB0_SC + '\'' +
		       ", TAB1_SC='" + TAB1_SC + '\'' +
		       ", TAB2_SC='" + TAB2_SC + '\'' +
		       '}';
	}
	
	public String getAC_CODE() {return AC_CODE;}
	public void setAC_CODE(String AC_CODE) {this.AC_CODE = AC_CODE;}
	
	public String getAC_CODE2() {return AC_CODE2;}
	public void setAC_CODE2(String AC_CODE2) {this.AC_CODE2 = AC_CODE2;}
	
	public int getNO_OF_RECORD() {return NO_OF_RECORD;}
	public void setNO_OF_RECORD(int NO_OF_RECORD) {this.NO_OF_RECORD = NO_OF_RECORD;}
	
	public String getLAST_SYNC_DATE() {return LAST_SYNC_DATE;}
	public void setLAST_SYNC_DATE(String LAST_SYNC_DATE) {this.LAST_SYNC_DATE = LAST_SYNC_DATE;}
	
	public String getEXCEPTION_MSG() {return EXCEPTION_MSG;}
	public void setEXCEPTION_MSG(String EXCEPTION_MSG) {this.EXCEPTION_MSG = EXCEPTION_MSG;}
	
	public String getNO_OF_MENU_BUTTON() {return NO_OF_MENU_BUTTON;}
	public void setNO_OF_MENU_BUTTON(String NO_OF_MENU_BUTTON) {this.NO_OF_MENU_BUTTON = NO_OF_MENU_BUTTON;}
	
	public String getAC_CHECKING_RESULT() {return AC_CHECKING_RESULT;}
	public void setAC_CHECKING_RESULT(String AC_CHECKING_RESULT) {this.AC_CHECKING_RESULT = AC_CHECKING_RESULT;}
	
	public String getAC_CHECKING_RESULT_MSG() {return AC_CHECKING_RESULT_MSG;}
	public void setAC_CHECKING_RESULT_MSG(String AC_CHECKING_RESULT_MSG) {this.AC_CHECKING_RESULT_MSG = AC_CHECKING_RESULT_MSG;}
	
	public String getNEED_TO_UPDATE() {return NEED_TO_UPDATE;}
	public void setNEED_TO_UPDATE(String NEED_TO_UPDATE) {this.NEED_TO_UPDATE = NEED_TO_UPDATE;}
	
	public int getLOGIN_TIMEOUT() {return LOGIN_TIMEOUT;}
	public void setLOGIN_TIMEOUT(int LOGIN_TIMEOUT) {this.LOGIN_TIMEOUT = LOGIN_TIMEOUT;}
	
	public String getLOGIN_TIMEOUT_WEB() {return LOGIN_TIMEOUT_WEB;}
	public void setLOGIN_TIMEOUT_WEB(String LOGIN_TIMEOUT_WEB) {this.LOGIN_TIMEOUT_WEB = LOGIN_TIMEOUT_WEB;}
	
	public String getTITLE() {return TITLE;}
	public void setTITLE(String TITLE) {this.TITLE = TITLE;}
	
	public String getTAB0() {return TAB0;}
	public void setTAB0(String TAB0) {this.TAB0 = TAB0;}
	
	public String getTAB1() {return TAB1;}
	public void setTAB1(String TAB1) {this.TAB1 = TAB1;}
	
	public String getTAB2() {return TAB2;}
	public void setTAB2(String TAB2) {this.TAB2 = TAB2;}
	
	public String getTITLE_TC() {return TITLE_TC;}
	public void setTITLE_TC(String TITLE_TC) {this.TITLE_TC = TITLE_TC;}
	
	public String getTAB0_TC() {return TAB0_TC;}
	public void setTAB0_TC(String TAB0_TC) {this.TAB0_TC = TAB0_TC;}
	
	public String getTAB1_TC() {return TAB1_TC;}
	public void setTAB1_TC(String TAB1_TC) {this.TAB1_TC = TAB1_TC;}
	
	public String getTAB2_TC() {return TAB2_TC;}
	public void setTAB2_TC(String TAB2_TC) {this.TAB2_TC = TAB2_TC;}
	
	public String getTITLE_SC() {return TITLE_SC;}
	public void setTITLE_SC(String TITLE_SC) {this.TITLE_SC = TITLE_SC;}
	
	public String getTAB0_SC() {return TAB0_SC;}
	public void setTAB0_SC(String TAB0_SC) {this.TAB0_SC = TAB0_SC;}
	
	public String getTAB1_SC() {return TAB1_SC;}
	public void setTAB1_SC(String TAB1_SC) {this.TAB1_SC = TAB1_SC;}
	
	public String getTAB2_SC() {return TAB2_SC;}
	public void setTAB2_SC(String TAB2_SC) {this.TAB2_SC = TAB2_SC;}
}
