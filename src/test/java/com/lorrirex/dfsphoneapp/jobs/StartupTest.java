package com.lorrirex.dfsphoneapp.jobs;

import com.lorrirex.dfsphoneapp.AppTest;
import com.lorrirex.dfsphoneapp.ui.activity.LoginActivity;
import com.lorrirex.dfsphoneapp.ui.activity.MainPageActivity;
import com.lorrirex.dfsphoneapp.ui.activity.SplashActivity;

import org.junit.Test;

import java.time.Duration;

import android.os.Looper;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class StartupTest extends AppTest {
    @Test
    public void splashWithoutUserOpensLogin() {
        SplashActivity splash = start(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotNull(next(splash, LoginActivity.class));
    }

    @Test
    public void loginReachesMainPage() {
        MainPageActivity main = login("admin", "123456");
        assertNotNull(main);
    }
}
