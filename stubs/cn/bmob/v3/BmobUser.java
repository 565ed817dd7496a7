// Stands in for the Bmob SDK's user: sign-up, login, the kept session and the server's checks of an update,
// in the _User table of the store that Bmob keeps.
package cn.bmob.v3;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

public class BmobUser extends BmobObject {
    private String username;
    private String password;
    private String email;
    private String mobilePhoneNumber;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        this.mobilePhoneNumber = mobilePhoneNumber;
    }

    public <T> void signUp(final SaveListener<T> listener) {
        String[][] unique = {{"username", username, "用户名"}, {"email", email, "邮箱"},
                {"mobilePhoneNumber", mobilePhoneNumber, "手机号"}};
        BmobException error = null;
        for (String[] key : unique) {
            if (key[1] != null && findUser(key[0], key[1]) != null) {
                error = new BmobException(key[2] + " '" + key[1] + "' 已经被注册了");
                break;
            }
        }
        if (error == null) {
            insert();
        }
        answer(listener, error == null ? this : null, error);
    }

    /** Refuses a new username, phone or email that another user holds, a phone that is no mobile number or an email that is no address. */
    @Override
    public void update(String objectId, final UpdateListener listener) {
        JSONObject row = Bmob.find("_User", objectId);
        String[][] unique = {{"username", username, ".+", "username"},
                {"mobilePhoneNumber", mobilePhoneNumber, "1\\d{10}", "mobile phone number"},
                {"email", email, "[^@\\s]+@[^@\\s]+", "email address"}};
        BmobException error = null;
        for (String[] key : unique) {
            if (row == null || key[1] == null || key[1].equals(row.optString(key[0], null))) {
                continue;
            }
            if (!key[1].matches(key[2])) {
                error = new BmobException("'" + key[1] + "' is no valid " + key[3]);
            } else if (findUser(key[0], key[1]) != null) {
                error = new BmobException(key[3] + " '" + key[1] + "' is already taken");
            }
            if (error != null) {
                break;
            }
        }
        if (error == null) {
            super.update(objectId, listener);
            return;
        }
        answer(listener, error);
    }

    public <T> void login(final SaveListener<T> listener) {
        JSONObject row = findUser("username", username);
        BmobException error = null;
        BmobUser user = null;
        if (row == null || !row.optString("password").equals(password)) {
            error = new BmobException("用户名或密码不正确");
        } else {
            Bmob.put(Bmob.store(), "session", row.optString("objectId"));
            Bmob.commit();
            Bmob.current = null;
            user = getCurrentUser(getClass());
        }
        answer(listener, user, error);
    }

    @SuppressWarnings("unchecked")
    private static <T> void answer(final SaveListener<T> listener, final Object user, final BmobException e) {
        Bmob.post(new Runnable() {
            @Override
            public void run() {
                listener.done((T) user, e);
            }
        });
    }

    private static JSONObject findUser(String key, String value) {
        JSONArray rows = Bmob.table("_User");
        for (int i = 0; i < rows.length(); i++) {
            if (rows.optJSONObject(i).optString(key).equals(value)) {
                return rows.optJSONObject(i);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getCurrentUser(Class<T> type) {
        String objectId = Bmob.store().optString("session", null);
        if (objectId == null) {
            return null;
        }
        if (Bmob.current == null || Bmob.current.getClass() != type) {
            JSONObject row = Bmob.find("_User", objectId);
            Bmob.current = row == null ? null : (BmobUser) fromRow(type, row, Collections.<String>emptyList());
        }
        return (T) Bmob.current;
    }

    public static void logOut() {
        Bmob.store().remove("session");
        Bmob.commit();
        Bmob.current = null;
    }

    /**
     * This only checks that the address belongs to a user and answers; no reset mail is sent,
     * whereas the SDK has the server mail the user a reset link.
     */
    public static void resetPasswordByEmail(String email, final UpdateListener listener) {
        final BmobException e = findUser("email", email) == null ? new BmobException("邮箱未注册: " + email) : null;
        answer(listener, e);
    }
}
