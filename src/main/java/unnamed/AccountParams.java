package unnamed;

/**
 * The WeChat account a login authorised (WeixinAuth): its ids, tokens and profile.
 */
public class AccountParams {
    public String openId;
    public String unionId;
    public String accessToken;
    public String refreshToken;
    public String expiresIn;
    public String scope;
    public String nickname;
    public String gender;
    public String iconUrl;
    public String city;
    public String province;
}
