/*
 * Holds one information entry: label and content text in parallel _ENG, _CHI and _SC sets,
 * web-content variants of the content, a declaration value, a content type, sequence values and
 * ACTION_CODE. Setters store values raw. The getters for IS_DECLARATION and for every UI_LABEL and
 * UI_CONTENT field strip CDATA markers on the way out, while INFO_ID, CONTENT_TYPE, the SEQ_NO
 * fields and ACTION_CODE come back as stored. toString reads the fields directly, so it shows the
 * markers that the getters remove.
 */
package ump.doctorlist.model;

// App_Important_Info Class
public class App_Important_Info
{
	// Member variables
	private int INFO_ID;
	private String IS_DECLARATION;
	private String UI_LABEL_ENG;
	private String UI_LABEL_CHI;
	private String UI_CONTENT_ENG;
	private String UI_CONTENT_CHI;
	private String UI_CONTENT_WEB_ENG;
	private String UI_CONTENT_WEB_CHI;
	private String CONTENT_TYPE;
	private String SEQ_NO_ENG;
	private String SEQ_NO_CHI;
	private String UI_LABEL_SC;
	private String UI_CONTENT_SC;
	private String UI_CONTENT_WEB_SC;
	private String SEQ_NO_SC;
	
	private String ACTION_CODE;

	/**
	 * Explicit no-argument constructor; all fields start as null or 0 and are filled through the
	 * setters.
	 */
	public App_Important_Info() {
		super();
	}

	public int getINFO_ID()
	{
		return INFO_ID;
	}

	public void setINFO_ID(int iNFO_ID)
	{
		INFO_ID = iNFO_ID;
	}

	public String getIS_DECLARATION()
	{
		// Removes every occurrence of the opening marker and then every closing marker, wherever
		// they sit in the text: a stored "<![CDATA[Yes]]>" returns "Yes", and "a]]>b" returns
		// "ab". The field itself keeps the markers. Calling this before the setter has run throws
		// NullPointerException, because replace is invoked on null.
		return IS_DECLARATION.replace("<![CDATA[", "").replace("]]>", "");
	}

	public void setIS_DECLARATION(String iS_DECLARATION)
	{
		IS_DECLARATION = iS_DECLARATION;
	}

	public String getUI_LABEL_ENG()
	{
		// Uses the same stripping as getIS_DECLARATION; the stored value is never modified, so
		// each call repeats the replacement.
		return UI_LABEL_ENG.replace("<![CDATA[", "").replace("]]>", "");
	}

	public void setUI_LABEL_ENG(String uI_LABEL_ENG)
	{
		UI_LABEL_ENG = uI_LABEL_ENG;
	}

	public String getUI_LABEL_CHI()
	{
		return UI_LABEL_CHI.replace("<![CDATA[", "").replace("]]>", "");
	}

	public void setUI_LABEL_CHI(String uI_LABEL_CHI)
	{
		UI_LABEL_CHI = uI_LABEL_CHI;
	}

	public String getUI_CONTENT_ENG()
	{
		return UI_CONTENT_ENG.replace("<![CDATA[", "").replace("]]>", "");
	}

	public void setUI_CONTENT_ENG(String uI_CONTENT_ENG)
	{
		UI_CONTENT_ENG = uI_CONTENT_ENG;
	}

	public String getUI_CONTENT_CHI()
	{
		return UI_CONTENT_CHI.replace("<![CDATA[", "").replace("]]>", "");
	}

	public void setUI_CONTENT_CHI(String uI_CONTENT_CHI)
	{
		UI_CONTENT_CHI = uI_CONTENT_CHI;
	}

	public String getUI_CONTENT_WEB_ENG()
	{
		return UI_CONTENT_WEB_ENG.replace("<![CDATA[", "").replace("]]>", "");
	}

	public void setUI_CONTENT_WEB_ENG(String uI_CONTENT_WEB_ENG)
	{
		UI_CONTENT_WEB_ENG = uI_CONTENT_WEB_ENG;
	}

	public String getUI_CONTENT_WEB_CHI()
	{
		return UI_CONTENT_WEB_CHI.replace("<![CDATA[", "").replace("]]>", "");
	}

	public void setUI_CONTENT_WEB_CHI(String uI_CONTENT_WEB_CHI)
	{
		UI_CONTENT_WEB_CHI = uI_CONTENT_WEB_CHI;
	}

	public String getUI_CONTENT_SC()
	{
		return UI_CONTENT_SC.replace("<![CDATA[", "").replace("]]>", "");
	}

	public void setUI_CONTENT_SC(String uI_CONTENT_SC)
	{
		UI_CONTENT_SC = uI_CONTENT_SC;
	}

	public String getCONTENT_TYPE()
	{
		// Returned exactly as stored, without the CDATA stripping that the label and content
		// getters apply.
		return CONTENT_TYPE;
	}

	public void setCONTENT_TYPE(String cONTENT_TYPE)
	{
		CONTENT_TYPE = cONTENT_TYPE;
	}

	public String getSEQ_NO_ENG()
	{
		return SEQ_NO_ENG;
	}

	public void setSEQ_NO_ENG(String sEQ_NO_ENG)
	{
		SEQ_NO_ENG = sEQ_NO_ENG;
	}

	public String getSEQ_NO_CHI()
	{
		return SEQ_NO_CHI;
	}

	public void setSEQ_NO_CHI(String sEQ_NO_CHI)
	{
		SEQ_NO_CHI = sEQ_NO_CHI;
	}
	
	public String getUI_LABEL_SC()
	{
		return UI_LABEL_SC.replace("<![CDATA[", "").replace("]]>", "");
	}

	public void setUI_LABEL_SC(String uI_LABEL_SC)
	{
		UI_LABEL_SC = uI_LABEL_SC;
	}

	public String getUI_CONTENT_WEB_SC()
	{
		return UI_CONTENT_WEB_SC.replace("<![CDATA[", "").replace("]]>", "");
	}

	public void setUI_CONTENT_WEB_SC(String uI_CONTENT_WEB_SC)
	{
		UI_CONTENT_WEB_SC = uI_CONTENT_WEB_SC;
	}
	
	public String getSEQ_NO_SC()
	{
		return SEQ_NO_SC;
	}

	public void setSEQ_NO_SC(String sEQ_NO_SC)
	{
		SEQ_NO_SC = sEQ_NO_SC;
	}
	
	public String getACTION_CODE()
	{
		return ACTION_CODE;
	}

	public void setACTION_CODE(String aCTION_CODE)
	{
		ACTION_CODE = aCTION_CODE;
	}

	@Override
	public String toString() {
		// Concatenates the raw fields rather than the getter results. CDATA markers therefore
		// appear in the output, and a null field prints as 'null' instead of throwing.
		return "App_Important_Info{INFO_ID=" + INFO_ID
				+ ", IS_DECLARATION='" + IS_DECLARATION + "', UI_LABEL_ENG='"
				+ UI_LABEL_ENG + "', UI_LABEL_CHI='" + UI_LABEL_CHI
				+ "', UI_CONTENT_ENG='" + UI_CONTENT_ENG + "', UI_CONTENT_CHI='"
				+ UI_CONTENT_CHI + "', UI_CONTENT_WEB_ENG='"
				+ UI_CONTENT_WEB_ENG + "', UI_CONTENT_WEB_CHI='"
				+ UI_CONTENT_WEB_CHI + "', CONTENT_TYPE='" + CONTENT_TYPE
				+ "', SEQ_NO_ENG='" + SEQ_NO_ENG + "', SEQ_NO_CHI='"
				+ SEQ_NO_CHI + "', UI_LABEL_SC='" + UI_LABEL_SC
				+ "', UI_CONTENT_WEB_SC='" + UI_CONTENT_WEB_SC + "', SEQ_NO_SC='"
				+ SEQ_NO_SC + "', ACTION_CODE='" + ACTION_CODE + "'}";
	}
}
