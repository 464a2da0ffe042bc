package com.q1;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.game.GameActivity;
import com.q1.sdk.abroad.util.SpUtils;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Starts the game server stand-in and the example game's activity (which calls
 * Q1SDKWrapper.init) for each test, on the example game's manifest.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /** The app key of the debug environment: the example manifest's Q1_DEBUG. */
    protected static final String DEBUG_KEY = "example-debug-key";
    protected static GameServer server;

    protected ActivityController<GameActivity> controller;
    protected GameActivity activity;

    @Before
    public void startGame() {
        // A new server each test: no users, sessions or bindings left from another test.
        if (server != null) {
            server.stop();
        }
        // Started before the activity, so the requests the start-up makes reach this server.
        server = new GameServer(800, DEBUG_KEY).start();
        // setup() runs create, start and resume, so the SDK is initialised and resumed when it
        // returns.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        // The start's reports leave one after another, so once onResume's has arrived, every
        // report queued before it (the last test's too) has.
        await("the start", () -> !server.requests("MGetConfigData").isEmpty()
                && server.requests("AppLog/AddAppStartLog").stream().anyMatch(r -> "onResume".equals(r.get("action"))));
        // Drops the start's requests, so each test sees only those its own steps cause.
        server.clearRequests();
    }

    @After
    public void stopGame() {
        // Pending main-looper work runs before the activity is torn down.
        idle();
        controller.pause().stop().destroy();
        // Clears what SpUtils holds, so it cannot carry into the next test.
        SpUtils.clear();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work that crosses threads. */
    protected static void await(String what, BooleanSupplier condition) {
        // A ten-second limit; past it the wait fails the test instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            idle();
            try {
                // The short sleep gives other threads time between polls of the looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs main-looper work posted by whatever made the condition true.
        idle();
    }

    /** Waits, running the main looper, for the first request no earlier call returned that matches. */
    protected static GameServer.Request request(Predicate<GameServer.Request> filter) {
        // One-element array because the lambda cannot assign a local variable.
        GameServer.Request[] found = new GameServer.Request[1];
        await("a request to the server", () -> (found[0] = server.await(filter, 0)) != null);
        return found[0];
    }
}
