package com.pridalio.android.paycoid.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.os.Handler;

import com.pridalio.android.paycoid.auth.AccountConstants;
import com.pridalio.android.paycoid.auth.AuthSession;
import com.pridalio.android.paycoid.log.Logger;
import com.pridalio.android.paycoid.util.StringUtils;
import com.pridalio.android.paycoid.util.ValueCodec;

/***
 * 안드로이드 계정관리 유틸 클래스
 *
 */
public class PaycoidAccountUtil
{
	private static final String TAG = "a";

    /**
     * 계정 정보 유저 데이터 저장 버전
     */
    private static final String USER_DATA_VERSION = "1.6.1";

    /**
     * AccountManager를 사용해 유저 데이터에 값을 설정한다.
     *
     * <p>setUserData 후 getUserData를 통해 설정된 값을 확인하고, 설정되지 않았을 시
     * 최대 3회까지 setUserData를 재시도한다.</p>
     *
     * @param acc 계정
     * @param infoKey 설정할 값의 키
     * @param infoValue 설정할 값
     */
    private static void setUserDataValue(Account acc, String infoKey, String infoValue)
    {
    	AccountManager am = AuthSession.getInstance().getAccountManager();

        if (acc == null)
        {
            return;
        }

        if (StringUtils.isEmpty(infoKey))
        {
            return;
        }

        // Empty values are never written, so an existing entry is left as it is rather than
        // cleared.
        if (StringUtils.isEmpty(infoValue))
        {
            return;
        }

        // Up to three write attempts. Each write is read back after a 50 ms pause, and the loop
        // stops once the decoded value matches. After three mismatches the method returns without
        // reporting failure.
        for (int i = 0; i < 3; i++)
        {
            if (i > 0)
            {
                Logger.error(TAG, "setUserDataInfo() fail:retry count=" + i);
            }

            // Values are stored encoded and every reader decodes them, so writers and readers must
            // use the same codec.
            am.setUserData(acc, infoKey, ValueCodec.encode(infoValue));

            try
            {
                Thread.sleep(50L);
            }
            catch (Exception e)
            {
                Logger.error(TAG, e.getMessage(), e);
            }

            String userDataValue = ValueCodec.decode(AuthSession.getInstance().getAccountManager().getUserData(acc, infoKey));
            if (userDataValue.equals(infoValue))
            {
                break;
            }
        }
    }

    /**
     * 안드로이드 AccountManager API를 사용해서 유저 데이터로 계정을 추가한다.
     *
     * @param account 추가할 계정.
     * @param token 토큰을 설정한다.
     */
    private static void addSimpleAccount(Account account, String token)
    {
        // 계정 생성한다.
    	AuthSession.getInstance().getAccountManager().addAccountExplicitly(account, null, null);

        // One timestamp is used for both created and updated, so a new account starts with equal
        // values.
        final String curTime = String.valueOf(System.currentTimeMillis());

        // All four keys must be set, or isCompleteAccount rejects the account and hasValidAccount
        // treats it as missing.
        setUserDataValue(account, "paycoid_token", token);
        setUserDataValue(account, "paycoid_created", curTime);
        setUserDataValue(account, "paycoid_updated", curTime);
        setUserDataValue(account, "paycoid_version", USER_DATA_VERSION);
    }

    /**
     * 주어진 id와 token으로 안드로이드 계정을 설정한다.
     *
     * @param id 안드로이드 계정 id
     * @param token 안드로이드 계정 token
     * @return 성공 여부
     */
    public static boolean saveAccountToken(String id, String token)
    {
        if (StringUtils.isEmpty(id) || StringUtils.isEmpty(token))
        {
            return false;
        }

        // An account that is registered but lacks any of the four keys is not valid. It falls
        // through to addSimpleAccount, which writes all four again.
        Account account = new Account(id, AccountConstants.ACCOUNT_TYPE);

        // 0. 기존의 계정인지 체크
        if (hasValidAccount(id))
        {
            //기존 계정 이면 토큰정보만 변경한다.
            setUserDataValue(account, "paycoid_token", token);
            // An existing account keeps its created time; only the token, the updated time and the
            // version are rewritten.
            setUserDataValue(account, "paycoid_updated", String.valueOf(System.currentTimeMillis()));
            setUserDataValue(account, "paycoid_version", USER_DATA_VERSION);
            return true;
        }

        // 계정 추가
        try
        {
            addSimpleAccount(account, token);
        }
        catch (SecurityException e)
        {
            // 권한 예외는 호출한 쪽으로 그대로 던진다.
            throw e;
        }
        catch (Exception e)
        {
            // Any failure other than a permission error makes the save report false.
            Logger.error(TAG, e.getMessage(), e);
            return false;
        }

        try
        {
            // 계정 추가 직후 잠시 대기한다.
            Thread.sleep(100L);
        }
        catch (Exception e)
        {
            Logger.error(TAG, e.getMessage(), e);
        }

        // true means the writes were issued, not that each value was confirmed, since
        // setUserDataValue does not report when its retries run out.
        return true;
    }

    /**
     * 계정 생성 날짜를 가져온다.
     *
     * @param id 안드로이드 계정 id
     * @return 계정 생성 시간
     */
    public static String getCreatedTime(String id)
    {
        return getUserDataValue(id, "paycoid_created");
    }

    /**
     * 모든 계정을 가져온다.
     *
     * @return 모든 계정
     */
    public static Account[] getAllAccounts()
    {
        // Stays null when the lookup throws, and callers treat null like no accounts.
        Account[] accounts = null;

        try
        {
            accounts = AuthSession.getInstance().getAccountManager().getAccountsByType(AccountConstants.ACCOUNT_TYPE);
        }
        catch (Exception e)
        {
            Logger.error(TAG, e.getMessage(), e);
        }

        return accounts;
    }

    /**
     * 계정 토큰을 가져온다.
     *
     * @param id 안드로이드 계정 id
     * @return 계정 토큰
     */
    public static String getToken(String id)
    {
        return getUserDataValue(id, "paycoid_token");
    }

    /**
     * 계정 정보를 가져온다.
     *
     * @param id 안드로이드 계정 id
     * @return 계정 정보
     */
    public static Account findAccountByName(String id)
    {
        if (StringUtils.isEmpty(id))
        {
            return null;
        }

        Account[] accounts = getAllAccounts();
        if (accounts == null)
        {
            return null;
        }

        for (int i = 0; i < accounts.length; i++)
        {
            Account account = accounts[i];
            if (account == null)
            {
                return null;
            }

            if (id.equals(account.name))
            {
                return account;
            }
        }

        return null;
    }

    /**
     * AccountManger에서 유저 데이터를 가져온다.
     *
     * <p>값이 조회되지 않으면 최대 3회까지 조회를 재시도하고,
     * 그래도 조회되지 않으면 빈 스트링을 반환한다.</p>
     *
     * @param id 안드로이드 계정 id
     * @param key 유저 데이터 key
     * @return 유저 데이터의 값. key에 해당하는 value값이 없을 경우 빈 스트링을 반환
     */
    private static String getUserDataValue(String id, String key)
    {
        // An empty id returns this empty string without any read.
        String value = "";

        if (StringUtils.isEmpty(id))
        {
            return value;
        }

        // The Account is built from id and type, not looked up, so no check is made that it is
        // registered.
        Account account = new Account(id, AccountConstants.ACCOUNT_TYPE);

        try
        {
            int getCount = 0; //최대 3회 조회한다.
            // An empty read is tried three times in total, with a 50 ms pause before each retry. A
            // missing key therefore costs about 100 ms of sleeping.
            while (StringUtils.isEmpty(value) && getCount < 3)
            {
                if (getCount > 0)
                {
                    Logger.error(TAG, "getUserDataInfo (key:" + key + "), fail (count:" + getCount + ")");

                    try
                    {
                        Thread.sleep(50L);
                    }
                    catch (Exception e)
                    {
                        Logger.error(TAG, e.getMessage(), e);
                    }
                }

                value = ValueCodec.decode(AuthSession.getInstance().getAccountManager().getUserData(account, key));
                getCount++;
            }
        }
        catch (Exception e)
        {
            Logger.error(TAG, e.getMessage(), e);
        }

        return value;
    }

    /**
     * 설정된 안드로이드 계정이 있는지 확인한다.
     *
     * @return 계정 존재 여부
     */
    public static boolean hasAccounts()
    {
        boolean hasAccount = false;
        Account[] accounts;

        try
        {
            AccountManager accountManager = AuthSession.getInstance().getAccountManager();
            accounts = accountManager.getAccountsByType(AccountConstants.ACCOUNT_TYPE);

            if (accounts == null)
            {
                return false;
            }

            if (accounts.length > 0)
            {
                hasAccount = true;
            }
        }
        catch (Exception e)
        {
            Logger.error(TAG, e.getMessage(), e);
        }

        return hasAccount;
    }

    /**
     * 전체 가능한 계정 수를 초과했는지 여부를 확인한다.
     *
     * @return 계정 추가 가능 여부. {@code true} 는 추가 가능, {@code false}는 추가 불가능을 의미.
     */
    public static boolean canAddAccount()
    {
        try
        {
            // Two existing accounts allow one more, and three block adding. A null lookup result
            // also allows adding.
            return getAllAccounts() == null ||
                    getAllAccounts().length < 3;
        }
        catch (Exception e)
        {
            Logger.error(TAG, e.getMessage(), e);
        }
        // Reached only when an exception was thrown; adding is then refused.
        return false;
    }

    /**
     * 주어진 id가 정상적으로 설정된 id인지 여부를 확인한다.
     *
     * @param id 내부적으로 설정하는 안드로이드 계정의 id
     * @return 계정 아이디가 정상적인지 여부
     * @see #isCompleteAccount(String)
     */
    public static boolean hasValidAccount(String id)
    {
        if (StringUtils.isEmpty(id))
        {
            return false;
        }

        Account[] accounts = getAllAccounts();
        if (accounts == null)
        {
            return false;
        }

        for (int i = 0; i < accounts.length; i++)
        {
            // 이름이 같고 유저 데이터가 모두 설정된 계정만 유효하다.
            if (id.equals(accounts[i].name) && isCompleteAccount(id))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * 주어진 id가 정상적으로 설정된 id인지 여부를 확인한다.
     *
     * @param id 내부적으로 설정하는 안드로이드 계정의 id
     * @return 계정 아이디가 정상적인지 여부
     */
    private static boolean isCompleteAccount(String id)
    {
        if (StringUtils.isEmpty(id))
        {
            return false;
        }

        // Stops at the first empty key, and each empty key already costs three reads in
        // getUserDataValue.
        return StringUtils.isNotEmpty(getToken(id))
                && StringUtils.isNotEmpty(getUserDataValue(id, "paycoid_created"))
                && StringUtils.isNotEmpty(getUserDataValue(id, "paycoid_updated"))
                && StringUtils.isNotEmpty(getUserDataValue(id, "paycoid_version"));
    }

    /**
     * Disabling takes the account off the device, so it no longer counts in the lists and limits
     * above; an account is enabled by saving its token again (saveAccountToken).
     */
    public static void setAccountEnabled(String accountId, boolean enabled)
    {
        if (!enabled)
        {
            removeAccount(accountId, false);
        }
    }

    /**
     * 계정을 삭제한다.
     *
     * @param accountId 삭제할 안드로이드 계정의 아이디
     * @param isSync 동기/비동기 방식 여부({@code true}는 동기 방식, {@code false}는 비동기 방식)
     * @see #removeAccountWithCallback(String, boolean, AccountManagerCallback, Handler)
     */
    public static void removeAccount(String accountId, boolean isSync)
    {
        // With no callback or handler, the result of an asynchronous removal is not observed.
        removeAccountWithCallback(accountId, isSync, null, null);
    }

    /**
     * 계정을 삭제한다.
     *
     * <p>추가적으로 삭제 이후의 작업이 정의된 콜백({@link AccountManagerCallback})을 인자로 받아서
     * 계정 삭제 후 해당 콜백을 수행한다.</p>
     *
     * @param accountId 삭제할 안드로이드 계정의 아이디
     * @param isSync 동기/비동기 방식 여부({@code true}는 동기 방식, {@code false}는 비동기 방식)
     */
    public static void removeAccountWithCallback(String accountId, boolean isSync, final AccountManagerCallback<Boolean> callback, final Handler handler)
    {
        Account account = new Account(accountId, AccountConstants.ACCOUNT_TYPE);

        AccountManagerFuture<Boolean> future = AuthSession.getInstance().getAccountManager().removeAccount(account, callback, handler);

        // Blocks the calling thread until removal finishes. Any failure is only logged. Without
        // isSync the outcome reaches only the callback, if one is given.
        if (isSync)
        {
            try
            {
                future.getResult();
            }
            catch (Exception e)
            {
                Logger.error(TAG, "removeSimpleAccount() call fail:" + e.getMessage(), e);
            }
        }
    }
}
