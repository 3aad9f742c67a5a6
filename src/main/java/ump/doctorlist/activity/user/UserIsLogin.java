/*
 * Treats the user as logged in when either a stored accessToken or a stored scheme_login_model is
 * non-empty, and as logged out only when both are empty.
 */
package ump.doctorlist.activity.user;

import android.text.TextUtils;

import ump.doctorlist.App;

public class UserIsLogin {
    public static boolean isLogin(){
        String AccessToken = App.getmSPUtils().getString("accessToken","");
        String schemeLoginModel = App.getmSPUtils().getString("scheme_login_model","");
        if (TextUtils.isEmpty(AccessToken)&&TextUtils.isEmpty(schemeLoginModel)){
            return false;
        }
        return true;
    }
}
