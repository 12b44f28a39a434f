package com.fenrovo.privatebeach;

public final class R {
    public static final class attr {
    }
    public static final class bool {
        public static final int LockedBirdCount=0x7f070003;
        public static final int LockedCloudSpeed=0x7f070004;
        public static final int LockedParticleCount=0x7f070000;
        public static final int LockedSilhouette=0x7f070001;
        public static final int SilhouetteDefault=0x7f070002;
    }
    public static final class drawable {
        public static final int c3=0x7f020000;
        public static final int chair=0x7f020001;
        public static final int clouds2=0x7f020002;
        public static final int crow1=0x7f020003;
        public static final int crow10=0x7f020004;
        public static final int crow11=0x7f020005;
        public static final int crow12=0x7f020006;
        public static final int crow13=0x7f020007;
        public static final int crow14=0x7f020008;
        public static final int crow15=0x7f020009;
        public static final int crow16=0x7f02000a;
        public static final int crow17=0x7f02000b;
        public static final int crow18=0x7f02000c;
        public static final int crow19=0x7f02000d;
        public static final int crow2=0x7f02000e;
        public static final int crow20=0x7f02000f;
        public static final int crow3=0x7f020010;
        public static final int crow4=0x7f020011;
        public static final int crow5=0x7f020012;
        public static final int crow6=0x7f020013;
        public static final int crow7=0x7f020014;
        public static final int crow8=0x7f020015;
        public static final int crow9=0x7f020016;
        public static final int icon=0x7f020017;
        public static final int icon_lwp=0x7f020018;
        public static final int moon=0x7f020019;
        public static final int palmleaves=0x7f02001a;
        public static final int palmtrees=0x7f02001b;
        public static final int ring=0x7f02001c;
        public static final int sand=0x7f02001d;
        public static final int sun=0x7f02001e;
        public static final int sunshine=0x7f02001f;
        public static final int thumbnail=0x7f020020;
        public static final int umbrella=0x7f020021;
    }
    public static final class id {
        public static final int btnSetWallpaper=0x7f080021;
        public static final int btnToggleMoonSettings=0x7f080006;
        public static final int btnToggleSunSettings=0x7f08000e;
        public static final int btnUnlockSettings=0x7f080022;
        public static final int cbHighClouds=0x7f080017;
        public static final int cbLowClouds=0x7f080018;
        public static final int cbRealTime=0x7f080015;
        public static final int cbShowBackground=0x7f08001c;
        public static final int cbShowPalmLeaves=0x7f08001b;
        public static final int cbSilhouette=0x7f080016;
        public static final int cbSun=0x7f080010;
        public static final int cbTrueColor=0x7f080027;
        public static final int frameLayout=0x7f08001f;
        public static final int glview=0x7f080020;
        public static final int llInfo=0x7f080024;
        public static final int llMoonPlacement=0x7f080007;
        public static final int llSunSettings=0x7f08000f;
        public static final int pbInfo=0x7f080025;
        public static final int sbBirdCount=0x7f080003;
        public static final int sbCloudSpeed=0x7f080005;
        public static final int sbDistance=0x7f08001e;
        public static final int sbMoonHorizontal=0x7f08000b;
        public static final int sbMoonSize=0x7f080009;
        public static final int sbMoonVertical=0x7f08000d;
        public static final int sbParticleCount=0x7f080001;
        public static final int sbSunSpinSpeed=0x7f080012;
        public static final int sbTimeOfDay=0x7f080014;
        public static final int sbWaveSize=0x7f08001a;
        public static final int spinnerLine=0x7f080029;
        public static final int txtBirdCount=0x7f080002;
        public static final int txtCloudSpeed=0x7f080004;
        public static final int txtDistance=0x7f08001d;
        public static final int txtInfo=0x7f080026;
        public static final int txtMoonHorizontal=0x7f08000a;
        public static final int txtMoonSize=0x7f080008;
        public static final int txtMoonVertical=0x7f08000c;
        public static final int txtParticleCount=0x7f080000;
        public static final int txtScrollDown=0x7f080028;
        public static final int txtSunSpinSpeed=0x7f080011;
        public static final int txtTimeOfDay=0x7f080013;
        public static final int txtUnlockSettings=0x7f080023;
        public static final int txtWaveSize=0x7f080019;
    }
    public static final class integer {
        public static final int BirdCountDefault=0x7f06000b;
        public static final int BirdCountMax=0x7f06000c;
        public static final int CloudSpeedDefault=0x7f06000d;
        public static final int DistanceDefault=0x7f06000e;
        public static final int MoonHorizontalDefault=0x7f060009;
        public static final int MoonSizeDefault=0x7f060008;
        public static final int MoonVerticalDefault=0x7f06000a;
        public static final int ParticleCountDefault=0x7f060000;
        public static final int ParticleCountFree=0x7f060004;
        public static final int ParticleCountFull=0x7f060005;
        public static final int ParticleCountMax=0x7f060001;
        public static final int ParticleCountMaxFree=0x7f060002;
        public static final int TimeOfDayDefault=0x7f060003;
        public static final int TimeOfDayFree=0x7f060006;
        public static final int TimeOfDayFull=0x7f060007;
    }
    public static final class layout {
        public static final int custom_settings=0x7f030000;
        public static final int landscape_settings=0x7f030001;
        public static final int main=0x7f030002;
        public static final int spinner_line=0x7f030003;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int balloonCount=0x7f050037;
        public static final int birdCount=0x7f050034;
        public static final int cloudSpeed=0x7f050029;
        public static final int description=0x7f050003;
        public static final int distance=0x7f050036;
        public static final int fastest=0x7f050019;
        public static final int fromTheList=0x7f05000e;
        public static final int getFullVersion=0x7f050009;
        public static final int hello=0x7f050000;
        public static final int hideMoonSettings=0x7f05002b;
        public static final int hideSunSettings=0x7f050032;
        public static final int highClouds=0x7f050021;
        public static final int horizontalPlacement=0x7f05002d;
        public static final int liveWallpaperNotSupported=0x7f05001d;
        public static final int lockedCloudSpeed=0x7f050023;
        public static final int lockedClouds=0x7f050025;
        public static final int lockedDownloadableContent=0x7f05001c;
        public static final int lockedMoon=0x7f050024;
        public static final int lockedRealTime=0x7f050011;
        public static final int lockedSettings=0x7f05002f;
        public static final int lockedSilhouette=0x7f050026;
        public static final int lockedTimeOfDay=0x7f05000c;
        public static final int lockedTrueColor=0x7f05000f;
        public static final int lowClouds=0x7f050022;
        public static final int moonHidden=0x7f050027;
        public static final int moonSize=0x7f050028;
        public static final int name=0x7f050002;
        public static final int noSpeed=0x7f05001a;
        public static final int palmLeafDistance=0x7f05003a;
        public static final int particleCount=0x7f05001e;
        public static final int particleLimit=0x7f050020;
        public static final int particleZero=0x7f05001f;
        public static final int particlesCount=0x7f050005;
        public static final int particlesLimit=0x7f050007;
        public static final int particlesZero=0x7f050006;
        public static final int pleaseSelect=0x7f05000d;
        public static final int scrollDownToPreview=0x7f05000a;
        public static final int scrollUpToShowSettings=0x7f05000b;
        public static final int setWallpaper=0x7f050016;
        public static final int settingsHeading=0x7f050004;
        public static final int settingsLockedText=0x7f050013;
        public static final int settingsUnlockedText=0x7f050012;
        public static final int sharedPrefs=0x7f050008;
        public static final int showBackground=0x7f050038;
        public static final int showMoonSettings=0x7f05002a;
        public static final int showPalmLeaves=0x7f050039;
        public static final int showSunSettings=0x7f050031;
        public static final int silhouette=0x7f05002c;
        public static final int speed=0x7f05001b;
        public static final int staticTime=0x7f050014;
        public static final int sun=0x7f050030;
        public static final int sunSpinSpeed=0x7f050033;
        public static final int trueColor=0x7f050015;
        public static final int trueColorSelectedMessage=0x7f050010;
        public static final int useRealTime=0x7f050017;
        public static final int usingRealTime=0x7f050018;
        public static final int verticalPlacement=0x7f05002e;
        public static final int waveSize=0x7f050035;
    }
    public static final class xml {
        public static final int glwallpaper=0x7f040000;
    }
}
