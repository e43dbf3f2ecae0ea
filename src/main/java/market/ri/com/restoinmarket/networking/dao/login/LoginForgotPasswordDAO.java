/*
 * Declares no fields, so any parsed body maps to an empty object.
 */
package market.ri.com.restoinmarket.networking.dao.login;

import java.io.Serializable;

public class LoginForgotPasswordDAO implements Serializable {
}
