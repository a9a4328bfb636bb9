/*
 * Runs the app's presenters, TelvenorApi and ApiClient against StubServer without any activity.
 * FakeView turns a view interface into a dynamic proxy whose getters read preset values and whose
 * other calls are recorded. A test therefore drives a presenter and waits for the callback it
 * expects. Reply collects one TelvenorApi result through the rx Observer callbacks. Assertions
 * read both the app's stored session and StubServer's records.
 */
package com.telvenor.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.telvenor.AppTestBase;
import com.telvenor.api.TelvenorApi;
import com.telvenor.application.TelvenorApplication;
import com.telvenor.data.ApiClient;
import com.telvenor.entity.DataFeed;
import com.telvenor.entity.home.HomeBean;
import com.telvenor.entity.user.DiseaseBean;
import com.telvenor.entity.user.User;
import com.telvenor.model.Disease;
import com.telvenor.model.user.DiseaseListModel;
import com.telvenor.presenter.FavoritePresenter;
import com.telvenor.presenter2.LoginPresenter;
import com.telvenor.presenter2.PhoneLoginPresenter;
import com.telvenor.presenter2.SessionPresenter;
import com.telvenor.presenter2.ToggleItemPresenter;
import com.telvenor.presenter2.WeChatLoginPresenter;
import com.telvenor.storage.ConfigStore;
import com.telvenor.util.JsonMapper;
import com.telvenor.view.login.AccountView;
import com.telvenor.view.login.BindPhoneView;
import com.telvenor.view.login.CountryView;
import com.telvenor.view.login.FavoritesView;
import com.telvenor.view.login.HomeView;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import rx.Observer;
import stubserver.StubServer;

/**
 * The app's request code (presenters, TelvenorApi, the legacy ApiClient) against the backend
 * stand-in: accounts and their token, the home feed's paging, favorites, a legacy call.
 */
public class BackendRequestsTest extends AppTestBase {

    /**
     * Every account test uses this one phone, and register reads StubServer's last SMS code for
     * it.
     */
    private static final String PHONE = "13800000001";

    /** A screen behind a view interface: getters answer from values, other calls are recorded. */
    private static final class FakeView implements InvocationHandler {
        /**
         * Return values keyed by method name. A method listed here is answered and not recorded,
         * whatever its arguments.
         */
        final Map<String, Object> values = new HashMap<>();
        /**
         * calls and args are parallel lists with one entry per recorded call. Copy-on-write lists
         * let callbacks on other threads append while a test polls.
         */
        final List<String> calls = new CopyOnWriteArrayList<>();
        final List<Object[]> args = new CopyOnWriteArrayList<>();

        <T> T as(Class<T> type) {
            // The proxy routes every call on the interface to invoke. One FakeView can therefore
            // back several proxies that share its values and records.
            return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this));
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] a) {
            // Object methods are answered locally: equals by identity, hashCode by identity hash,
            // toString by a fixed name. Proxies can then sit in collections and logs without being
            // recorded.
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == a[0] : method.getName().equals("hashCode")
                        ? System.identityHashCode(proxy) : "FakeView";
            }
            if (values.containsKey(method.getName())) {
                return values.get(method.getName());
            }
            calls.add(method.getName());
            // A call with no arguments arrives with a null array and is stored as empty, so the
            // two lists stay aligned.
            args.add(a == null ? new Object[0] : a);
            return null;
        }

        /** The first arguments of the calls of name so far. */
        List<Object> firstArgs(String name) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < calls.size(); i++) {
                if (calls.get(i).equals(name)) {
                    // Assumes every call of this name had at least one argument.
                    list.add(args.get(i)[0]);
                }
            }
            return list;
        }

        /** The arguments of the last call of name, waiting for it. */
        Object[] awaitCall(String name) {
            // Any call of the name counts, including one made before this method was invoked. The
            // latest call's arguments are returned.
            waitFor(() -> calls.contains(name));
            return args.get(calls.lastIndexOf(name));
        }
    }

    /** The result of one request made through TelvenorApi. */
    private static final class Reply<T> implements Observer<T> {
        volatile T value;
        volatile Throwable error;
        volatile boolean done;

        @Override
        public void onNext(T t) {
            value = t;
        }

        @Override
        public void onError(Throwable e) {
            // An error also marks the reply done, so await stops waiting and rethrows it as an
            // AssertionError.
            error = e;
            done = true;
        }

        @Override
        public void onCompleted() {
            done = true;
        }

        T await() {
            waitFor(() -> done);
            if (error != null) {
                throw new AssertionError(error);
            }
            return value;
        }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** "Look around" of the phone binding screen: a guest account for this device. */
    private static User loginAsGuest() {
        // All getters are unset, so every view call is recorded. The login is taken as done once
        // goHome arrives, and the current user is then read from the app.
        FakeView screen = new FakeView();
        LoginPresenter presenter = new LoginPresenter(screen.as(BindPhoneView.class));
        presenter.setContext(app());
        presenter.openWechatLogin();
        screen.awaitCall("goHome");
        return TelvenorApplication.getInstance().getCurrentUser();
    }

    /** The register screen: asks for the SMS code, then registers with code and password. */
    private static FakeView register(String password, boolean withIssuedCode) {
        FakeView screen = new FakeView();
        screen.values.put("getPhone", PHONE);
        screen.values.put("getCountryCode", "86");
        screen.values.put("getPassword", password);
        PhoneLoginPresenter presenter = new PhoneLoginPresenter(screen.as(CountryView.class));
        presenter.setContext(app());
        presenter.sendLoginCode();
        screen.awaitCall("dismissProgress");
        String issued = StubServer.lastSmsCode(PHONE);
        assertNotNull("the stand-in sent a code", issued);
        // A wrong code is the issued one plus one, modulo 10000, zero-padded to four digits: 0427
        // becomes 0428 and 9999 becomes 0000. It never equals the issued string.
        screen.values.put("getCode", withIssuedCode ? issued : String.format("%04d", (Integer.parseInt(issued) + 1) % 10000));
        presenter.verifyLoginCode();
        return screen;
    }

    @Test
    public void aGuestLoginStoresTheIssuedTokenAndTheNextRequestCarriesIt() {
        User guest = loginAsGuest();
        assertFalse("a guest is no registered user", guest.isRegister());
        String token = TelvenorApplication.getInstance().getToken();
        assertFalse(token.isEmpty());
        assertEquals("the token is kept for the next start", token, ConfigStore.getInstance().getAuth());

        Reply<User> home = new Reply<>();
        // The returned uid matching the guest's and the token staying unchanged show the caller
        // was recognized by its stored token.
        TelvenorApi.getInstance().getUser(home);
        assertEquals("user/home knows the caller by its token", guest.getUid(), home.await().getUid());
        assertEquals(token, TelvenorApplication.getInstance().getToken());

        TelvenorApplication.getInstance().logout();
        Reply<User> anonymous = new Reply<>();
        TelvenorApi.getInstance().getUser(anonymous);
        // Waits on done rather than await, since await would rethrow the expected error.
        waitFor(() -> anonymous.done);
        assertEquals("请先登录", anonymous.error.getMessage());
    }

    @Test
    public void aRegisteredAccountLogsInWithItsPassword() {
        User guest = loginAsGuest();
        // Registering while signed in as a guest keeps the guest's uid on the stored account, at
        // level 1.
        FakeView registered = register("secret88", true);
        registered.awaitCall("onRegisterSuccess");
        Map<String, Object> account = StubServer.store().accountByPhone(PHONE);
        assertEquals("the guest became the account", guest.getUid(), account.get("uid"));
        assertEquals(1, account.get("level"));

        TelvenorApplication.getInstance().logout();
        FakeView login = new FakeView();
        login.values.put("getLoginPhone", PHONE);
        login.values.put("getLoginPassword", "secret88");
        login.values.put("getCountryCode", "86");
        WeChatLoginPresenter presenter = new WeChatLoginPresenter(login.as(AccountView.class));
        presenter.setContext(app());
        presenter.loginByPassword();
        login.awaitCall("onLoginResult");
        User user = TelvenorApplication.getInstance().getCurrentUser();
        assertEquals(guest.getUid(), user.getUid());
        assertTrue(user.isRegister());

        TelvenorApplication.getInstance().logout();
        // The same presenter is reused with another password. The failure arrives as a toast, and
        // no user stays signed in.
        login.values.put("getLoginPassword", "secret99");
        presenter.loginByPassword();
        assertEquals("账号或密码错误", login.awaitCall("showToast")[0]);
        assertNull(TelvenorApplication.getInstance().getCurrentUser());
    }

    @Test
    public void aWrongCodeComesBackAsTheMessageTheRegisterScreenShows() {
        FakeView screen = register("secret88", false);
        assertEquals("验证码错误", screen.awaitCall("showToast")[0]);
        assertFalse(screen.calls.contains("onRegisterSuccess"));
        assertNull(StubServer.store().accountByPhone(PHONE));
    }

    @Test
    public void theHomeFeedPagesOnFromTheLastItemShown() {
        loginAsGuest();
        FakeView screen = new FakeView();
        SessionPresenter presenter = new SessionPresenter(screen.as(HomeView.class));
        presenter.setContext(app());
        // loadHome(0) delivers the first page through onHomeLoaded. Each loadMoreFeeds is expected
        // to continue after the items already shown.
        presenter.loadHome(0);
        List<DataFeed> first = ((HomeBean) screen.awaitCall("onHomeLoaded")[0]).getLists();
        presenter.loadMoreFeeds();
        @SuppressWarnings("unchecked")
        List<DataFeed> second = (List<DataFeed>) screen.awaitCall("onFeedsLoaded")[0];
        List<String> ids = new ArrayList<>();
        for (DataFeed feed : first) {
            ids.add(feed.getServerId());
        }
        for (DataFeed feed : second) {
            // Seeding ids with the first page makes any repeat fail here, before the order of the
            // new ids is compared.
            assertFalse("no item comes twice: " + feed.getServerId(), ids.contains(feed.getServerId()));
            ids.add(feed.getServerId());
        }
        assertEquals(Arrays.asList("a6", "r3", "a7", "g8", "a8"), ids.subList(first.size(), ids.size()));
        // A request past the last page reports onNoMoreData.
        presenter.loadMoreFeeds();
        screen.awaitCall("onNoMoreData");
    }

    @Test
    public void aFavoriteAddedIsListedAndRemoved() {
        int uid = loginAsGuest().getUid();
        FakeView detail = new FakeView();
        // With last argument 1 the call makes g1 the user's only favorite on StubServer. The same
        // call with 0 below empties that list.
        new FavoritePresenter().toggleFavorite(detail.as(FavoritesView.class), "g1", 6, 1);
        assertEquals("收藏成功，可在我的-我的收藏中查看", detail.awaitCall("showToast")[0]);
        assertEquals(Arrays.asList("g1"), StubServer.store().favoriteIds(uid));

        FakeView list = new FakeView();
        ToggleItemPresenter goods = new ToggleItemPresenter(list.as(FavoritesView.class));
        goods.toggleItem(3, true);
        @SuppressWarnings("unchecked")
        List<DataFeed> shown = (List<DataFeed>) list.awaitCall("showFeeds")[0];
        assertEquals("g1", shown.get(0).getServerId());
        assertEquals(1, shown.size());

        new FavoritePresenter().toggleFavorite(detail.as(FavoritesView.class), "g1", 6, 0);
        waitFor(() -> StubServer.store().favoriteIds(uid).isEmpty());
        FakeView empty = new FakeView();
        new ToggleItemPresenter(empty.as(FavoritesView.class)).toggleItem(3, true);
        // With no favorites the presenter reports showMessage with 7 and never calls showFeeds.
        waitFor(() -> empty.firstArgs("showMessage").contains(7));
        assertFalse(empty.calls.contains("showFeeds"));
    }

    @Test
    public void theLegacyDiseaseListIsTheOneTheJsonApiServes() {
        // The legacy client's response is mapped by JsonMapper into DiseaseListModel, while
        // TelvenorApi delivers its list already typed.
        DiseaseListModel legacy = JsonMapper.mapper.readValue(ApiClient.getInstance(app()).fetchDiseaseList(),
                DiseaseListModel.class);
        Reply<List<DiseaseBean>> current = new Reply<>();
        TelvenorApi.getInstance().getDiseases(current);
        List<String> names = new ArrayList<>();
        for (DiseaseBean disease : current.await()) {
            names.add(disease.getName());
        }
        List<String> legacyNames = new ArrayList<>();
        for (Disease disease : legacy.diseaseList) {
            legacyNames.add(disease.disease_name);
        }
        assertFalse(names.isEmpty());
        // Names are compared in order, so both calls must give the same diseases in the same
        // sequence. The non-empty check keeps two empty lists from passing.
        assertEquals(names, legacyNames);
    }
}
