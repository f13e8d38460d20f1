package com.brisaren.isport;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The start: runs the app from its launcher in Robolectric, against the backend and wristband
 * stand-ins, prints the screen it reaches and saves a picture of it under target/.
 * Run it with {@code mvn -q test -Dtest=AppStart}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        System.out.println("backend stand-in: " + host.api.baseUrl());
        host.launch();
        host.await(() -> false == host.texts().isEmpty());
        Activity shown = host.pass(Duration.ofSeconds(Long.getLong("isport.seconds", 3)));
        System.out.println("resumed activity: " + shown.getClass().getName());
        System.out.println("on screen: " + String.join(" | ", host.texts()));
        host.savePng("target/start.png");
        System.out.println("picture: target/start.png");
    }
}
