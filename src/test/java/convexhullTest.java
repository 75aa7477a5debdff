/*
 * Tests a Processing sketch named convexhull by launching it, posting mouse and key events through
 * the AWT event queue, and then checking its point list and the colours of rendered pixels;
 * buildhull is also called directly. Each test gets a fresh sketch from start, which blocks until
 * a frame has been drawn and the sketch holds focus. send posts one event and then polls through
 * waitFor until the point count matches and the sketch's update flag is false, so pixel reads
 * follow the redraw.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;

import processing.core.PApplet;

// Starts the sketch as its main does and sends it AWT input; needs a display (Xvfb).
public class convexhullTest {

  final int WHITE = 0xffffffff;

  convexhull sketch;

  @Before
  public void start() {
    sketch = new convexhull();
    PApplet.runSketch(new String[] { "convexhull" }, sketch);
    // Focus is awaited so that key events posted later reach the sketch.
    waitFor(() -> sketch.frameCount > 0 && sketch.isFocusOwner());
  }

  void waitFor(BooleanSupplier done) {
    // The deadline is ten seconds and the loop polls every 20 ms; once the deadline passes, the
    // assertion fails the test.
    long end = System.currentTimeMillis() + 10000;
    while (!done.getAsBoolean()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new RuntimeException(e);
      }
    }
  }

  // posts the event as the user's input arrives, then waits for the points and the redraw
  void send(AWTEvent e, int points) {
    Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(e);
    waitFor(() -> sketch.pointlist.size() == points && !sketch.update);
  }

  void click(int x, int y) {
    send(new MouseEvent(sketch, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
                        x, y, 1, false, MouseEvent.BUTTON1), sketch.pointlist.size() + 1);
  }

  void clickTriangle() {
    click(250, 100);
    click(100, 400);
    click(400, 400);
  }

  void key(int code, char c, int points) {
    send(new KeyEvent(sketch, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, c), points);
  }

  /**
   * Points are turned into "x,y" strings so the lists compare by value.
   */
  List<String> points(Vector v) {
    List<String> xy = new ArrayList<String>();
    for (Object o : v) xy.add(((convexhull.Point)o).x + "," + ((convexhull.Point)o).y);
    return xy;
  }

  @Test
  public void startsWhiteAndEmpty() {
    assertEquals(500, sketch.width);
    assertEquals(500, sketch.height);
    assertEquals(0, sketch.pointlist.size());
    assertEquals(WHITE, sketch.get(250, 250));
  }

  @Test
  public void clicksAddPointsAndDrawTheHull() {
    clickTriangle();
    assertTrue(points(sketch.pointlist).containsAll(Arrays.asList("250,100", "100,400", "400,400")));
    // (250,300) lies inside the triangle, because at y=300 its edges span x=150 to x=350.
    assertEquals(sketch.HULL_FILL, sketch.get(250, 300));
    assertEquals(WHITE, sketch.get(100, 100));
    assertEquals(sketch.POINT_COLOR, sketch.get(400, 400));
  }

  @Test
  public void spaceAddsRandomPointsInsideTheWindow() {
    // On an empty list, the space key must add exactly NUM_RAND_POINTS points.
    key(KeyEvent.VK_SPACE, ' ', sketch.NUM_RAND_POINTS);
    for (Object o : sketch.pointlist) {
      convexhull.Point p = (convexhull.Point)o;
      assertTrue(p.x >= 0 && p.x < 500 && p.y >= 0 && p.y < 500);
      assertEquals(sketch.POINT_COLOR, sketch.get(p.x, p.y));
    }
  }

  @Test
  public void backspaceClearsThePoints() {
    clickTriangle();
    key(KeyEvent.VK_BACK_SPACE, '\b', 0);
    assertEquals(WHITE, sketch.get(250, 300));
    assertEquals(WHITE, sketch.get(400, 400));
  }

  @Test
  public void buildhullKeepsOnlyTheCornersFromTheTopLeftPivot() {
    // The interior point (200,200) and the edge point (300,200) must be dropped, and the expected
    // corners start at (100,100).
    int[][] xy = { {300, 100}, {200, 200}, {300, 200}, {100, 300}, {100, 100}, {300, 300} };
    Vector points = new Vector();
    for (int[] c : xy) points.add(sketch.new Point(c[0], c[1]));
    assertEquals(Arrays.asList("100,100", "300,100", "300,300", "100,300"), points(sketch.buildhull(points)));
    // Truncating to two points leaves too few for a hull, so buildhull returns null.
    points.setSize(2);
    assertNull(sketch.buildhull(points));
  }
}
