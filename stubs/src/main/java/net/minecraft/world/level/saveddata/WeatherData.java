// Stand-in for Minecraft's WeatherData (not the real class): rain and thunder flags and their timers.
package net.minecraft.world.level.saveddata;

public class WeatherData extends SavedData {
    private int clearWeatherTime, rainTime, thunderTime;
    private boolean raining, thundering;
    public int getClearWeatherTime() { return clearWeatherTime; }
    public void setClearWeatherTime(int t) { clearWeatherTime = t; setDirty(); }
    public int getRainTime() { return rainTime; }
    public void setRainTime(int t) { rainTime = t; setDirty(); }
    public int getThunderTime() { return thunderTime; }
    public void setThunderTime(int t) { thunderTime = t; setDirty(); }
    public boolean isRaining() { return raining; }
    public void setRaining(boolean b) { raining = b; setDirty(); }
    public boolean isThundering() { return thundering; }
    public void setThundering(boolean b) { thundering = b; setDirty(); }

    public void tick(net.minecraft.util.RandomSource random) {
        if (clearWeatherTime > 0) { clearWeatherTime--; raining = false; thundering = false; rainTime = thunderTime = 0; return; }
        if (thunderTime > 0) { if (--thunderTime == 0) thundering = !thundering; } else thunderTime = thundering ? 3600 + random.nextInt(12000) : 12000 + random.nextInt(168000);
        if (rainTime > 0) { if (--rainTime == 0) raining = !raining; } else rainTime = raining ? 12000 + random.nextInt(12000) : 12000 + random.nextInt(168000);
    }
}
