/*
 * Replays a saved login. It reads the stored login response from private SharedPreferences, parses
 * it with Gson and sends its user name and password code through the MEMBER_AUTOLOGIN service. A
 * success code fills the static User profile and replaces the stored response with the fresh one.
 * Any other code wipes the whole preferences file, so the next call sends nothing. The start and
 * failure callbacks do nothing.
 */
package com.gardaria.dengcom.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.gardaria.dengcom.R;
import com.gardaria.dengcom.api.servicer.Servicer;
import com.gardaria.dengcom.api.servicer.ServicerKey;
import com.gardaria.dengcom.api.user.userLogin;
import com.gardaria.dengcom.data.User;
import com.google.gson.Gson;

/* 自动登录 */
public class AutoLogin {

    public static void getAutoLogin(final Activity activity){
        SharedPreferences DataBuffer = activity.getApplicationContext().getSharedPreferences(activity.getResources().getString(R.string.uers_data_file),
                Context.MODE_PRIVATE);
        // This is null when nothing has been stored or the file was cleared; in that case no
        // request is made.
        String result = DataBuffer.getString(activity.getResources().getString(R.string.user_login), null);
        if(result !=null){
            Gson gson = new Gson();
            final userLogin userLogin = gson.fromJson(result,com.gardaria.dengcom.api.user.userLogin.class);

            // The stored JSON must carry a data object, or this throws before any request is sent.
            String userName = userLogin.getData().getUserName();
            String passWord = userLogin.getData().getPasswordCode();

            new Servicer(ServicerKey.MEMBER_AUTOLOGIN,userName,passWord,1) {
                @Override
                public void onStart() {

                }

                @Override
                public void onMySuccess(String result) {
                    Gson gson = new Gson();
                    userLogin userLogin = gson.fromJson(result,com.gardaria.dengcom.api.user.userLogin.class);
                    // Only the exact string "0" counts as success; a null msgcode would throw
                    // here.
                    if(userLogin.getMsgcode().equals("0")){
                        User.UserName = userLogin.getData().getUserName();
                        User.NickName = userLogin.getData().getNickName();
                        User.Gender = userLogin.getData().getGender();
                        User.Id = userLogin.getData().getId();
                        User.HeadImage = userLogin.getData().getHeadImage();
                        User.TypeName = userLogin.getData().getTypeName();

                        SharedPreferences DataBuffer = activity.getApplicationContext().getSharedPreferences(activity.getResources().getString(R.string.uers_data_file),
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor edito = DataBuffer.edit();
                        // Overwrites the stored response with the server's new one, so the next
                        // auto-login uses its credentials.
                        edito.putString(activity.getResources().getString(R.string.user_login), result);
                        edito.apply();

                    }else{
                        SharedPreferences DataBuffer = activity.getApplicationContext().getSharedPreferences(activity.getResources().getString(R.string.uers_data_file),
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor edito = DataBuffer.edit();
                        // clear() drops every key in this file, not only the login entry.
                        edito.clear();
                        edito.apply();
                    }

                }

                // A network failure leaves the stored login and User untouched, so a later call
                // tries again.
                @Override
                public void onMyFailure(Throwable e) {

                }
            };
        }

    }

}
