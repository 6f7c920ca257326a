/*
 * Checks login, registration, password-reset and account-plus-email form fields, returning true
 * when every rule passes. Otherwise it shows one short toast for the first rule that fails and
 * returns false. Shared rules: account names of 3 to 32 characters and passwords of 6 to 20
 * characters, both bounds inclusive, and emails matched by isValidEmail. Each method runs its
 * checks in a fixed order, and that order decides which message the user sees. A null context
 * returns false with no toast.
 */
package com.lp.lpsdk.util;

import android.content.Context;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Form input validation for login and registration by user inputs.
 */
public class InputValidator {
    /**
     * Order: account empty, password empty, account length, password length. Account "ab" with
     * password "secret1" shows lp_check_account though the password is fine. Account "abc" with
     * password "12345" gets past the name and shows lp_check_password.
     */
    public static Boolean validateLogin(Context context, String username, String password) {

        boolean go = false;
        if (context != null && !context.equals("")) {
            if (username != null && !username.equals("")) {

                if (password != null && !password.equals("")) {
                    // String.length counts UTF-16 chars, so a 32-character name passes and a
                    // 33-character one fails.
                    if (username.length() >= 3 && username.length() <= 32) {
                        if ((password != null) && (password.length() >= 6 && password.length() <= 20)) {
                            go = true;
                        } else {
                            Toast.makeText(context, ResUtil.getString(context, "lp_check_password"), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(context, ResUtil.getString(context, "lp_check_account"), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // Reached before the account length check, so an empty password with a
                    // 2-character account shows lp_password_empty.
                    Toast.makeText(context, ResUtil.getString(context, "lp_password_empty"), Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(context,
                        ResUtil.getString(context, "lp_account_empty"),
                        Toast.LENGTH_SHORT).show();
            }
        }
        // Autoboxed from a primitive, so callers never receive null.
        return go;
    }

    /**
     * Order: account empty and length, password empty and length, confirmation empty and length,
     * equality, then email empty and format. The confirmation's own length is checked before
     * equality. So password "secret1" with confirmation "abc" shows lp_check_password, not the
     * mismatch message.
     */
    public static Boolean validateRegister(Context context, String username, String password, String verifyPassword, String email) {
        boolean go = false;
        if (context != null && !context.equals("")) {
            if (username != null && !username.equals("")) {
                if (username.length() >= 3 && username.length() <= 32) {
                    if (password != null && !password.equals("")) {
                        if ((password != null) && (password.length() >= 6 && password.length() <= 20)) {
                            if (verifyPassword != null && !verifyPassword.equals("")) {
                                if ((verifyPassword != null) && (verifyPassword.length() >= 6 && verifyPassword.length() <= 20)) {
                                    // Equality is case-sensitive, so "Secret1" and "secret1" count
                                    // as a mismatch.
                                    if (password.equals(verifyPassword)) {
                                        // An empty email and a malformed one show the same
                                        // lp_check_email message.
                                        if (email != null && !email.equals("")) {
                                            if (isValidEmail(email)) {
                                                go = true;
                                            } else {
                                                Toast.makeText(context,
                                                        ResUtil.getString(context, "lp_check_email"),
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(context, ResUtil.getString(context, "lp_check_email"), Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(context, ResUtil.getString(context, "lp_check_password_mismatch"), Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    Toast.makeText(context, ResUtil.getString(context, "lp_check_password"), Toast.LENGTH_SHORT).show();

                                }
                            } else {
                                Toast.makeText(context, ResUtil.getString(context, "lp_password_empty"), Toast.LENGTH_SHORT).show();

                            }

                        } else {
                            Toast.makeText(context, ResUtil.getString(context, "lp_check_password"), Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        Toast.makeText(context, ResUtil.getString(context, "lp_password_empty"), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(context, ResUtil.getString(context, "lp_check_account"), Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(context,
                        ResUtil.getString(context, "lp_account_empty"),
                        Toast.LENGTH_SHORT).show();
            }
        }
        return go;
    }

    /**
     * Order: account empty and length, old password empty and length, new password empty and
     * length, then whether the confirmation equals the new password. oldPassword is only checked
     * for presence and length, never compared with the new one.
     */
    public static Boolean validatePasswordReset(Context context, String username, String oldPassword, String newPassword, String verifyPassword) {
        boolean go = false;
        if (context != null && !context.equals("")) {
            if (username != null && !username.equals("")) {
                if (username.length() >= 3 && username.length() <= 32) {
                    if (oldPassword != null && !oldPassword.equals("")) {
                        if ((oldPassword != null) && (oldPassword.length() >= 6 && oldPassword.length() <= 20)) {
                            if (newPassword != null && !newPassword.equals("")) {

                                if ((newPassword != null) && (newPassword.length() >= 6 && newPassword.length() <= 20)) {
                                    // Equality is tested before the confirmation's emptiness, so a
                                    // null confirmation makes equals return false and shows the
                                    // mismatch message. The confirmation has no length check of
                                    // its own; matching the new password already holds it to 6 to
                                    // 20 characters.
                                    if (newPassword.equals(verifyPassword)) {
                                        if (verifyPassword != null && !verifyPassword.equals("")) {
                                            go = true;
                                        } else {
                                            Toast.makeText(context, ResUtil.getString(context, "lp_password_empty"), Toast.LENGTH_SHORT).show();

                                        }
                                    } else {
                                        Toast.makeText(context, ResUtil.getString(context, "lp_check_password_mismatch"), Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    Toast.makeText(context, ResUtil.getString(context, "lp_check_password"), Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(context, ResUtil.getString(context, "lp_password_empty"), Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(context, ResUtil.getString(context, "lp_check_password"), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(context, ResUtil.getString(context, "lp_password_empty"), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(context, ResUtil.getString(context, "lp_check_account"), Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(context,
                        ResUtil.getString(context, "lp_account_empty"),
                        Toast.LENGTH_SHORT).show();
            }
        }
        return go;
    }

    public static boolean isValidEmail(String email) {
        if (email == null) return false;
        boolean isValid = false;

        // ^ and $ anchor both ends, so find() succeeds only when the whole string matches.
        String expression = "^([a-z0-9A-Z][a-z0-9A-Z_+\\-\\.]*)@([a-z0-9][a-z0-9\\.\\-_]{0,20})\\.([a-z]{2,})$";

        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        if (matcher.find()) {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Same checks as validateRegister.
     */
    public static Boolean validateRegistration(Context context, String username, String password, String verifyPassword, String email) {
        boolean go = false;
        if (context != null && !context.equals("")) {
            if (username != null && !username.equals("")) {

                if (username.length() >= 3 && username.length() <= 32) {

                    if (password != null && !password.equals("")) {
                        if ((password != null) && (password.length() >= 6 && password.length() <= 20)) {
                            if (verifyPassword != null && !verifyPassword.equals("")) {
                                if ((verifyPassword != null) && (verifyPassword.length() >= 6 && verifyPassword.length() <= 20)) {
                                    // Reached only after both passwords passed the 6 to 20 length
                                    // rule, so a mismatch toast here always concerns two values of
                                    // valid length.
                                    if (password.equals(verifyPassword)) {
                                        if (email != null && !email.equals("")) {
                                            if (isValidEmail(email)) {
                                                go = true;
                                            } else {
                                                Toast.makeText(context,
                                                        ResUtil.getString(context, "lp_check_email"),
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(context, ResUtil.getString(context, "lp_check_email"), Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(context, ResUtil.getString(context, "lp_check_password_mismatch"), Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    Toast.makeText(context, ResUtil.getString(context, "lp_check_password"), Toast.LENGTH_SHORT).show();

                                }
                            } else {
                                Toast.makeText(context, ResUtil.getString(context, "lp_password_empty"), Toast.LENGTH_SHORT).show();

                            }

                        } else {
                            Toast.makeText(context, ResUtil.getString(context, "lp_check_password"), Toast.LENGTH_SHORT).show();

                        }

                    } else {
                        Toast.makeText(context, ResUtil.getString(context, "lp_password_empty"), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(context, ResUtil.getString(context, "lp_check_account"), Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(context, ResUtil.getString(context, "lp_account_empty"), Toast.LENGTH_SHORT).show();
            }
        }
        return go;
    }

    public static Boolean validateAccountEmail(Context context, String username, String email) {
        boolean go = false;
        if (context != null && !context.equals("")) {
            if (username != null && !username.equals("")) {

                if (email != null && !email.equals("")) {
                    if (username.length() >= 3 && username.length() <= 32) {

                        if (isValidEmail(email)) {
                            go = true;
                        } else {
                            Toast.makeText(context, ResUtil.getString(context, "lp_check_email"), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(context, ResUtil.getString(context, "lp_check_account"), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(context, ResUtil.getString(context, "lp_check_email"), Toast.LENGTH_SHORT).show();

                }

            } else {
                Toast.makeText(context, ResUtil.getString(context, "lp_account_empty"), Toast.LENGTH_SHORT).show();

            }
        }
        return go;
    }
}
