-- Car sizes by class; CarList[4] is the table HandlerThreadCarType reads.
-- Size = {length, width, wheel base, front overhang, rear overhang, front track, rear track} in mm.

CarList = {
    {
    },
    {
    },
    {
    },
    {
        MPV_M = {
            Size = {4800, 1830, 2850, 930, 1020, 1570, 1580},
        },
        SEDAN_M = {
            Size = {4650, 1800, 2750, 900, 1000, 1550, 1560},
        },
        SUV_M = {
            Size = {4475, 1706, 2603, 890, 968, 1460, 1500},
        },
    },
}
