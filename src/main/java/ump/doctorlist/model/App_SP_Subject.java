/*
 * Holds one subject entry: an int SUBJECT_ID, a String SVC_ID, labels and sequence values in _ENG,
 * _CHI and _SC forms, and ACTION_CODE. Getters and setters pass values through unchanged, and
 * SUBJECT_ID reads 0 until it is set. SVC_ID has the same String type as in the service classes
 * and App_DoctorProfile, and SUBJECT_ID has the same int type as App_DoctorProfile's SUBJECT_ID.
 */
package ump.doctorlist.model;

// App_SP_Subject Class
public class App_SP_Subject
{
	// Member variables
	private int SUBJECT_ID;
	private String SVC_ID;
	private String UI_LABEL_ENG;
	private String UI_LABEL_CHI;
	private String SEQ_NO_ENG;
	private String SEQ_NO_CHI;
	private String UI_LABEL_SC;
	private String SEQ_NO_SC;
	
	private String ACTION_CODE;

	/**
	 * Empty constructor; every field keeps its default until a setter runs.
	 */
	public App_SP_Subject() {
	}
	
	public int getSUBJECT_ID()
	{
		return SUBJECT_ID;
	}
	
	public String getSEQ_NO_SC()
	{
		return SEQ_NO_SC;
	}
	
	public void setSEQ_NO_SC(String sEQ_NO_SC)
	{
		SEQ_NO_SC = sEQ_NO_SC;
	}	

	public void setSUBJECT_ID(int sUBJECT_ID)
	{
		SUBJECT_ID = sUBJECT_ID;
	}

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

	public String getACTION_CODE()
	{
		return ACTION_CODE;
	}

	public void setACTION_CODE(String aCTION_CODE)
	{
		ACTION_CODE = aCTION_CODE;
	}
	public String getUI_LABEL_SC()
	{
		return UI_LABEL_SC;
	}
	
	public void setUI_LABEL_SC(String uI_LABEL_SC)
	{
		UI_LABEL_SC = uI_LABEL_SC;
	}
	
	public String toString() 
	{
		// Builds "name : value" pairs joined by commas with no space after each comma, for example
		// "SUBJECT_ID : 5,SVC_ID : A,..."; only the seven fields named here appear, ending with
		// ACTION_CODE.
		String temp = "SUBJECT_ID : " + SUBJECT_ID + "," +
					  "SVC_ID : " + SVC_ID + "," +
					  "UI_LABEL_ENG : " + UI_LABEL_ENG + "," +
					  "UI_LABEL_CHI : " + UI_LABEL_CHI + "," +
					  "SEQ_NO_ENG : " + SEQ_NO_ENG + "," +
					  "SEQ_NO_CHI : " + SEQ_NO_CHI + "," +
					  "ACTION_CODE : " + ACTION_CODE;
					  
		return temp;
	}
	
}
