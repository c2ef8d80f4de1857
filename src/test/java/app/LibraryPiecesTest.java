/*
 * Checks three pieces outside the note screens under Robolectric: the path an ArcEdgeShape builds,
 * how SupportDatabase.DatabaseCallback deletes database files, and the client and options the
 * sign-in API builds. Each test creates its own objects, so the tests share no state.
 */
package app;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.PointF;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.outline.EdgeShape;
import app.shape.ArcEdgeShape;
import app.signin.SignInApi;
import app.signin.SignInOptions;
import db.BindableString;
import db.Database;
import db.SupportDatabase;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    @Test
    public void arcEdgeEndsItsLineOnTheArc() {
        EdgeShape.EdgePath path = new EdgeShape.EdgePath();
        // With arguments 30, 2 and 10, the path must start at (0, 20), sweep 150 degrees and end
        // near (10, 17.32). Both points lie 20 units from the origin, since 10² + 17.32² ≈ 400,
        // which puts the end of the line on the same circle as the start.
        new ArcEdgeShape().buildPath(path, 30, 2, 10);
        PointF start = path.points.get(0);
        PointF end = path.points.get(1);
        assertEquals(0, start.x, 0.001);
        assertEquals(20, start.y, 0.001);
        assertEquals(150, path.sweepAngle, 0.001);
        assertEquals(10, end.x, 0.001);
        assertEquals(17.32, end.y, 0.01);
    }

    @Test
    public void databaseCallbackDeletesRealFilesOnly() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "support.db");
        assertTrue(file.createNewFile());
        SupportDatabase.DatabaseCallback callback = new SupportDatabase.DatabaseCallback(1) {
            public void onUpgrade(Database database, int oldVersion, int newVersion) {
            }
        };
        // The ':MEMORY:' and blank names must not throw. Only the real path is asserted to be
        // removed.
        callback.deleteDatabaseFile(":MEMORY:");
        callback.deleteDatabaseFile(" ");
        callback.deleteDatabaseFile(file.getPath());
        assertFalse(file.exists());
        assertEquals("v", new BindableString("v").getValue());
    }

    @Test
    public void signInApiBuildsItsClient() {
        Context context = RuntimeEnvironment.getApplication();
        // Even with null for the other arguments, the factory must return a client that keeps the
        // exact context it was given.
        y2.a_2 client = SignInApi.SIGN_IN_CLIENT_FACTORY.buildClient(context, Looper.getMainLooper(), null, SignInOptions.DEFAULT, null, null);
        assertSame(context, client.context);
        // A newly built SignInOptions must equal DEFAULT and have the same hash, so equals and
        // hashCode agree.
        assertEquals(SignInOptions.DEFAULT, new SignInOptions());
        assertEquals(SignInOptions.DEFAULT.hashCode(), new SignInOptions().hashCode());
    }
}
