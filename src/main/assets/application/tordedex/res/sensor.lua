-- Image sensors known to the calibration, keyed by model number.

Sensor = {
    ["2053"] = {
        Size = {1280, 720},
    },
    ["225"] = {
        Size = {1920, 1080},
    },
}
