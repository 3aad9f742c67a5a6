/*
 * Holds one service entry: a String SVC_ID, a label in _ENG, _CHI and _SC forms, a sequence value
 * per language, and ACTION_CODE. Each getter returns its field unchanged and each setter stores
 * its argument with no validation, so null is accepted and kept. The class has the same fields and
 * behaviour as App_Med_Sch_In_Services; only the type name and the toString prefix differ.
 */
package ump.doctorlist.model;

// App_Med_Sch_Ex_Services Class
public class App_Med_Sch_Ex_Services
{
	// Member variables
	private String SVC_ID;
	private String UI_LABEL_ENG;
	private String UI_LABEL_CHI;
	private String SEQ_NO_ENG;
	private String SEQ_NO_CHI;
	private String UI_LABEL_SC;
	private String SEQ_NO_SC;
	
	private String ACTION_CODE;

	public String getSVC_ID()
	{
		return SVC_ID;
	}

	public void setSVC_ID(String sVC_ID)
	{
		SVC_ID = sVC_ID;
	}

	public String getUI_LABEL_ENG()
	{
		return UI_LABEL_ENG;
	}

	public void setUI_LABEL_ENG(String uI_LABEL_ENG)
	{
		UI_LABEL_ENG = uI_LABEL_ENG;
	}

	public String getUI_LABEL_CHI()
	{
		return UI_LABEL_CHI;
	}

	public void setUI_LABEL_CHI(String uI_LABEL_CHI)
	{
		UI_LABEL_CHI = uI_LABEL_CHI;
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
		return UI_LABEL_SC;
	}

	public void setUI_LABEL_SC(String uI_LABEL_SC)
	{
		UI_LABEL_SC = uI_LABEL_SC;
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
		// Quotes every String field, so an unset label prints as UI_LABEL_ENG='null'; quotes
		// inside values are not escaped.
		return "App_Med_Sch_Ex_Services{SVC_ID='" + SVC_ID + "', UI_LABEL_ENG='"
				+ UI_LABEL_ENG + "', UI_LABEL_CHI='" + UI_LABEL_CHI
				+ "', SEQ_NO_ENG='" + SEQ_NO_ENG + "', SEQ_NO_CHI='" + SEQ_NO_CHI
				+ "', UI_LABEL_SC='" + UI_LABEL_SC + "', SEQ_NO_SC='" + SEQ_NO_SC
				+ "', ACTION_CODE='" + ACTION_CODE + "'}";
	}
	
	
}
