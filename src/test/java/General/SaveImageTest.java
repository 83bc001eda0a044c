package General;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SaveImageTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writesPngOfTheComponentAtTheGivenSize() throws Exception
	{
		AbstractCanvas canvas = new AbstractCanvas()
		{
			@Override
			protected void paintComponent(Graphics g)
			{
				g.setColor(Color.white);
				g.fillRect(0, 0, getWidth(), getHeight());
				g.setColor(Color.red);
				g.fillRect(getWidth() / 2, 0, getWidth() - getWidth() / 2, getHeight());
			}

			@Override
			public void setDefaultColorScheme()
			{
			}

			@Override
			public void setPrinterColorScheme()
			{
			}
		};
		File f = new File(tmp.getRoot(), "canvas.png");
		SaveImage.toFile(canvas, new BufferedImage(120, 70, BufferedImage.TYPE_INT_RGB), f.getPath(), new Dimension(120, 70));
		BufferedImage back = ImageIO.read(f);
		assertEquals(120, back.getWidth());
		assertEquals(70, back.getHeight());
		assertEquals(Color.white.getRGB(), back.getRGB(10, 35));
		assertEquals(Color.red.getRGB(), back.getRGB(110, 35));
	}
}
