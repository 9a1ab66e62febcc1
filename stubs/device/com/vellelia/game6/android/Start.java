// The start: the app under Robolectric with the device stand-ins, walking the given steps.
package com.vellelia.game6.android;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app under Robolectric with the device stand-ins and walks the steps of
 * -Dstart.steps, such as "tap 600 900; back; wait 2", printing what shows.
 */
public final class Start
{
	public static void main(String[] args)
	{
		Result result = new JUnitCore().run(Run.class);
		for (Failure failure : result.getFailures())
			System.out.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static final class Run
	{
		@Test
		public void run()
		{
			Device.echo = true;
			Device.realTime = true;
			Device device = Device.launch();
			device.waitSeconds(1);
			for (String step : System.getProperty("start.steps", "").split(";"))
			{
				String[] words = step.trim().split("\\s+");
				if (words[0].isEmpty())
					continue;
				System.out.println("> " + step.trim());
				switch (words[0])
				{
					case "tap":
						device.tap(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
						break;
					case "back":
						device.back();
						break;
					case "wait":
						device.waitSeconds(Float.parseFloat(words[1]));
						break;
					default:
						System.out.println("unknown step: " + step);
				}
				device.waitSeconds(0.5f);
			}
		}
	}
}
