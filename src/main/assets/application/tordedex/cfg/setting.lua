-- TordeDex view settings: one table per group; copied to the device's cfg/setting.lua.
-- Paths use the default platform root /sdcard/.Baios360/.

BsdParam = {
    Enable = false,
}

CalibExtra = {
    FrontOffset = 0,
    RearOffset = 0,
    SideOffset = 0,
}

Common = {
    AuxPitch = 0,
    BorderBlur = false,
    CalibFile = "/sdcard/.Baios360/tordedex/cali/calibinfo.lua",
    FollowUp = true,
    FOV = 0,
    MeshBalance = false,
    StreamMode = false,
    SvBv = 0,
    TrackType = 0,
}

DowParam = {
    Enable = false,
}

GeometryParam = {
    BAux = true,
    BTrack = true,
    FTrack = true,
    Radar = false,
}

RadarParam = {
    Generator = 2,
}

Rotate3DParam = {
    Front = {
        EyeDist = 6000,
        FOV = 60,
        Pitch = 30,
    },
    Left = {
        CenPos = {0, 0, 0},
        EyeDist = 6000,
        Pitch = 30,
        Yaw = 90,
    },
    Rear = {
        EyeDist = 6000,
        FOV = 60,
        Pitch = 30,
    },
    Right = {
        CenPos = {0, 0, 0},
        EyeDist = 6000,
        Pitch = 30,
        Yaw = -90,
    },
}

SceneStateParam = {
    FrontSwitch = false,
    LeftRightSwitch = true,
}

Side3DParam = {
    Front = {
        CenPos = {0, 0, 0},
        EyeDist = 6000,
        FOV = 60,
        Pitch = 30,
        Yaw = 0,
    },
    Left = {
        CenPos = {0, 0, 0},
        EyeDist = 6000,
        FOV = 60,
        Pitch = 30,
        Yaw = 90,
    },
    Rear = {
        CenPos = {0, 0, 0},
        EyeDist = 6000,
        FOV = 60,
        Pitch = 30,
        Yaw = 180,
    },
    Right = {
        CenPos = {0, 0, 0},
        EyeDist = 6000,
        FOV = 60,
        Pitch = 30,
        Yaw = -90,
    },
}

-- view mode per camera slot: 1 front, 2 right, 3 rear, 4 left, 5 and 6 extra views
SideViewMode = {0, 0, 0, 0, 0, 0}

SideViewParam = {
    {XOffset = 0, YOffset = 0, XScale = 1, YScale = 1, Rotate = 0},
    {XOffset = 0, YOffset = 0, XScale = 1, YScale = 1, Rotate = 0},
    {XOffset = 0, YOffset = 0, XScale = 1, YScale = 1, Rotate = 0},
    {XOffset = 0, YOffset = 0, XScale = 1, YScale = 1, Rotate = 0},
    {XOffset = 0, YOffset = 0, XScale = 1, YScale = 1, Rotate = 0},
    {XOffset = 0, YOffset = 0, XScale = 1, YScale = 1, Rotate = 0},
}

SingleViewParam = {
    {FOV = 120, Pitch = 30, XBias = 0},
    {FOV = 120, Pitch = 30, XBias = 0},
    {FOV = 120, Pitch = 30, XBias = 0},
    {FOV = 120, Pitch = 30, XBias = 0},
    {FOV = 120, Pitch = 30, XBias = 0},
    {FOV = 120, Pitch = 30, XBias = 0},
    R2 = {FOV = 120, Pitch = 30, XBias = 0},
    R4 = {FOV = 120, Pitch = 30, XBias = 0},
    W1 = {FOV = 170, Pitch = 30},
    W3 = {FOV = 170, Pitch = 30},
}

Sources = {
    "/sdcard/.Baios360/tordedex/scripts/main.lua",
    "/sdcard/.Baios360/tordedex/scripts/dow_module.lua",
    "/sdcard/.Baios360/tordedex/scripts/bsd_module.lua",
}

VehicleInfo = {
    CarLength = 4475,
    CarWidth = 1706,
    FrontOverhang = 890,
    FrontThread = 1460,
    MaxPulseNumber = 255,
    MaxSteerAngle = 540,
    MaxWheelAngle = 40,
    PulsePerRound = 32,
    RearOverhang = 968,
    RearThread = 1500,
    WheelBase = 2603,
    WheelCycle3 = 5664,
}

VehicleModel = {
    AxisShadow = true,
    CarPaint = {
        Ambient = {128, 128, 128},
        Diffuse = {200, 200, 200},
        Shiness = 20,
        Specular = {255, 255, 255},
    },
    License = {
        TextureFile = "/sdcard/.Baios360/tordedex/res/license_grey.png",
    },
    LogoScale = 1,
    ModelFile = "/sdcard/.Baios360/tordedex/res/SedanA.vmd",
    ReflectFactor = 0.5,
    ShowShadow = false,
}

VideoParameters = {
    Brightness = 0,
    Contrast = 0,
    Saturation = 0,
    Sharpness = 0,
}

-- end marker: a setting file without it is taken as truncated
ZZZFileEnd = {
}
