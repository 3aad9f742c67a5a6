/*
 * Holds a logo entry made of an int id, a String LOGO and ACTION_CODE, each behind a plain getter
 * and setter.
 */
package ump.doctorlist.model;

// App_Logo Class
public class App_Logo
{
	// Member variables
	private int LOGO_ID;
	private String LOGO;
	private String ACTION_CODE;

	public int getLOGO_ID()
	{
		return LOGO_ID;
	}

	public void setLOGO_ID(int lOGO_ID)
	{
		LOGO_ID = lOGO_ID;
	}

	public String getLOGO()
	{
		return LOGO;
	}

	public void setLOGO(String lOGO)
	{
		LOGO = lOGO;
	}

	public String getACTION_CODE()
	{
		return ACTION_CODE;
	}

	public void setACTION_CODE(String aCTION_CODE)
	{
		ACTION_CODE = aCTION_CODE;
	}
	
	public String toString()
	{
		// Produces, for example, "LOGO_ID : 3,LOGO : abc", with no space after the comma.
		String temp = "LOGO_ID : " + LOGO_ID + "," + "LOGO : " + LOGO;
		return temp;
	}
}
