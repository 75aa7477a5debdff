import java.util.Collections;
import java.util.Comparator;
import java.util.Stack;
import java.util.Vector;

import processing.core.PApplet;

// Convex hull of the clicked points, built with a Graham scan.

public class convexhull extends PApplet {

  class Point {
    public int x;
    public int y;
  
    public Point(int x, int y) {
      this.x = x;
      this.y = y;
    }
  };

  final int POINT_SIZE = 10;
  final int POINT_COLOR = 0xffffb380;
  final float HULL_SIZE = 2.0f;
  final int HULL_STROKE = 0xff809fff;
  final int HULL_FILL = 0xffe6ecff;
  final int NUM_RAND_POINTS = 10;

  Vector pointlist;
  boolean update;

  public Vector buildhull(Vector _pointlist) {
    // Fewer than three points give no hull; drawhull treats null as nothing to draw.
    if (_pointlist.size() < 3) return null;

    // Find the point with the lowest y
    // ... then the lowest x on ties
    Point pivot = null;
    for (int i = 0; i < _pointlist.size(); i++) {
      Point p = (Point)(_pointlist.get(i));
      // Lowest y is the top row on screen; the tie-break keeps the pivot unique when several
      // points share that row.
      if (pivot == null || p.y < pivot.y || (p.y == pivot.y && p.x < pivot.x)) {
        pivot = p;
      }
    }

    // sort the points by their angle around the pivot,
    //   nearer points first when the angles are equal
    class PointAngleComparator implements Comparator {
      private Point p0;

      public PointAngleComparator(Point p0) {
        this.p0 = p0;
      }

      private float angle(Point p) {
        return atan2(p.y - p0.y, p.x - p0.x);
      }

      public int compare(Object o1, Object o2) {
        Point p1 = (Point)o1;
        Point p2 = (Point)o2;
        float a1 = angle(p1);
        float a2 = angle(p2);
        if (a1 > a2) return 1;
        if (a1 < a2) return -1;
        return Float.compare(dist(p0.x, p0.y, p1.x, p1.y), dist(p0.x, p0.y, p2.x, p2.y));
      }
    }
    // Sorting reorders the caller's list in place, so pointlist itself stays sorted by angle after
    // each rebuild. The pivot has angle 0 and distance 0, so it sorts first, given no other point
    // lies on its row to its left.
    Collections.sort(_pointlist, new PointAngleComparator(pivot));

    // build the initial hull
    //   (pivot, 2 adjacent points)
    Stack hull = new Stack();
    hull.push(_pointlist.get(0));
    hull.push(_pointlist.get(1));
    hull.push(_pointlist.get(2));

    // for each other point, clear off any points
    //   that do not make a left-hand turn
    //   with the previous point and the next point
    for (int i = 3; i < _pointlist.size(); i++) {
      Point next = (Point)(_pointlist.get(i));
      // Keep at least two points below next so the pivot is never popped.
      while (hull.size() >= 3) {
        Point prev = (Point)(hull.get(hull.size() - 2));
        Point top = (Point)(hull.peek());
        // Cross product of prev->top and prev->next; only a positive value keeps top, so collinear
        // points are popped too. In Processing's y-down screen coordinates, positive means a
        // clockwise turn on screen.
        if ((top.x - prev.x) * (next.y - prev.y) - (next.x - prev.x) * (top.y - prev.y) > 0) break;
        hull.pop();
      }
      hull.push(next);
    }

    return hull;
  }

  public void drawpoint(Point p) {
    stroke(POINT_COLOR);
    strokeWeight(POINT_SIZE);
    point(p.x, p.y);
  }

  public void drawhull(Vector _hull) {
    if (_hull == null) return;

    fill(HULL_FILL);
    stroke(HULL_STROKE);
    strokeWeight(HULL_SIZE);

    beginShape();
    for (int i = 0; i < _hull.size(); i++) {
      Point p = (Point)(_hull.get(i));
      vertex(p.x, p.y);
    }
    endShape(CLOSE);
  }

  public void setup() {
    size(500,500);
    background(255);
    smooth();

    pointlist = new Vector();
    update = false;
  }

  public void draw() {
    // Redraw only after a click or key press set update; the last frame stays on screen otherwise.
    if (!update) return;

    // wipe the screen
    background(255);

    // draw the hull
    drawhull(buildhull(pointlist));

    // draw the points
    for (int i = 0; i < pointlist.size(); i++) {
      drawpoint((Point)(pointlist.get(i)));
    }

    // done updating
    update = false;
  }

  public void mousePressed() {
    pointlist.add(new Point(mouseX, mouseY));
    update = true;
  }

  public void keyPressed() {
    switch (key) {
    case ' ':
      // random points
      for (int i = 0; i < NUM_RAND_POINTS; i++) {
        // A width of 500 gives x in 0..498, inside the window.
        pointlist.add(new Point((int)(random(0, width-1)), (int)(random(0, height-1))));
      }
      break;
    case BACKSPACE:
      // wipe the list clean
      pointlist.clear();
      break;
    }
    update = true;
  }

  static public void main(String args[]) {
    PApplet.main(new String[] { "convexhull" } );    
  }

}
