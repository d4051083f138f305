-- Lens models known to the calibration, keyed by model number.

Lens = {
    ["6048"] = {
        FOV = 190,
    },
    ["9013"] = {
        FOV = 180,
    },
}
