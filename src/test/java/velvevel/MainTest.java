package velvevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Frame;

import javax.swing.border.LineBorder;

import org.junit.Test;

public class MainTest {
  //needs a display, as the demo does: run under xvfb-run where there is none
  @Test
  public void demoShowsTheFrameStyledByTheShippedRules() throws Exception {
    Main.main(new String[0]);
    TestFrame frame = null;
    for (Frame f : Frame.getFrames()) {
      if (f instanceof TestFrame) {
        frame = (TestFrame) f;
      }
    }
    try {
      assertTrue(frame.isVisible());
      assertEquals(new Color(0x0000cc), frame.jButton1.getForeground());
      assertEquals(new Color(0xcc0000), ((LineBorder)frame.jLabel1.getBorder()).getLineColor());
      assertEquals(20f, frame.jLabel1.getFont().getSize2D(), 0f);
      assertEquals("square", frame.jButton2.getClientProperty("Quaqua.Button.style"));
    } finally {
      //dispose, since closing would exit the JVM
      frame.dispose();
    }
  }
}
