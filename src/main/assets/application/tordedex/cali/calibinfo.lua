-- TordeDex calibration: four cameras (1 front, 2 right, 3 rear, 4 left).

CalibInfos = {
    CameraOffsets = {
        {0, 0},
        {0, 0},
        {0, 0},
        {0, 0},
    },
    Cameras = {
        {
            Internal = {
                DefaultCenter = {0, 0},
                Lens = "6048",
                Mirror = false,
                Sensor = "2053",
            },
        },
        {
            Internal = {
                DefaultCenter = {0, 0},
                Lens = "6048",
                Mirror = false,
                Sensor = "2053",
            },
        },
        {
            Internal = {
                DefaultCenter = {0, 0},
                Lens = "6048",
                Mirror = false,
                Sensor = "2053",
            },
        },
        {
            Internal = {
                DefaultCenter = {0, 0},
                Lens = "6048",
                Mirror = false,
                Sensor = "2053",
            },
        },
    },
    FrontEdge = 0,
    ImageSize = {1280, 720},
    PatternParams = {200, 230, 6400, 6400},
    PatternType = "VelsatraCheckerQuad",
}
